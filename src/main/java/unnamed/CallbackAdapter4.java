/*
 * Holds an owner and an argument whose types depend on which interface method is called. onError
 * closes the argument as a stream and releases the owner. invoke removes the argument, a posted
 * runnable, from the owner's handler. retryLoad resubmits the argument as a key to the owner's
 * task runner. Each method casts both fields, so calling one that does not match the stored
 * objects throws ClassCastException.
 */
package unnamed;

import java.io.BufferedInputStream;

import kotlin.jvm.functions.Function1;

public final class CallbackAdapter4 implements ErrorCallback, Function1, RetryListener {
    public final Object owner;
    public final Object argument;

    public CallbackAdapter4(final Object owner, final Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void onError(Exception ex) {
        Releasable handler = (Releasable)owner;
        IoUtils2.closeQuietly((BufferedInputStream)argument);

        handler.release();
    }

    @Override
    public Object invoke(final Object o) {
        final HandlerHost owner = (HandlerHost)this.owner;
        final MainThreadPoster poster = (MainThreadPoster)this.argument;
        owner.handler.removeCallbacks(poster);
        return UnitValue.INSTANCE;
    }

    @Override
    public void retryLoad() {
        FileBrowser browser = (FileBrowser)owner;
        String key = (String) argument;
        try {
            final KeyedTaskRunner scanner = browser.taskRunner;
            if (scanner != null) {
                scanner.submit(key, browser, null);
            }
        } catch (Exception ex) {}
    }
}
