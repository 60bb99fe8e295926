/*
 * Groups several small callbacks in one class, where the int kind picks the behaviour, together
 * with static helpers that build an error message and throw it. classifyCodec ranks a codec by its
 * name prefix. dispatchEvent posts a task to the request's context. construct supplies an empty
 * list. invoke_2 acts only when kind is 1, and createInstance always throws. None of the throw
 * helpers returns normally, so a call to one ends the caller's path.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class CodecFilter implements Acceptor, ObjectConstructor, KeyFunction, CallbackInvoker, Renderer
{
    /**
     * Picks the branch in invoke_2: only 1 does anything, and any other value returns at once.
     */
    public final int kind;

    public CodecFilter(int i)
    {
        super();
        kind = i;
    }

    public static void throwNoSuchElement()
    {
        throw new NoSuchElementException();
    }

    public static void throwNegativeSize(int capacity, int size)
    {
        // capacity only sizes the builder's starting buffer and is not part of the message; for
        // example, a size of -3 gives "negative size: -3".
        String message = new StringBuilder(capacity).append((Object) "negative size: ").append(size).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwUnexpectedLength(int expected, int actual, Object subject, String prefix)
    {
        // prefix and subject come first: prefix "key", subject "X", expected 16 and actual 8 give
        // "keyX: expected 16 bytes, got 8".
        String message = new StringBuilder(prefix).append(subject).append((Object) ": expected ").append(expected)
                .append((Object) " bytes, got ").append(actual).toString();
        throw new IllegalArgumentException(message);
    }

    // Throws the checked exception without declaring it.
    public static void throwChecked(String message)
    {
        try
        {
            // The exception is thrown and caught at once so that rethrowUnchecked can pass it on
            // without a throws clause here.
            throw new MessageException(message);
        }
        catch (Throwable thrown)
        {
            // rethrowUnchecked never returns; the throw keyword only tells the compiler that this
            // path ends.
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwDetail(String prefix, Object detail) throws DetailException
    {
        String message = new StringBuilder(prefix).append(detail).toString();
        throw new DetailException(message);
    }

    public static void throwIllegalState(String prefix, Object first, Object second, Object third, Object fourth)
    {
        // The four parts are appended with no separator between them.
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(String prefix, Object detail)
    {
        throw new RuntimeException(new StringBuilder(prefix).append(detail).toString());
    }

    // Returns 1 for the platform's software codecs, 0 otherwise.
    @Override
    public int classifyCodec(Object object)
    {
        String name = ((MediaCodecInfo) object).name;
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android"))
        {
            return 0;
        }
        return 1;
    }

    @Override
    public void dispatchEvent(ConnectionRequest connectionrequest)
    {
        ServiceContext servicecontext = connectionrequest.context;
        // A missing context fails here with NullPointerException before any task is posted.
        Objects.requireNonNull(servicecontext);
        // The posted task is built with kind 11 and holds the same context that it is posted to.
        servicecontext.post(new DelayedClearTask(11, servicecontext));
    }

    @Override
    public Object construct()
    {
        // Gson's default collection (ArrayList); the other defaults are built by the other kinds'
        // classes (LinkedHashMap, TreeMap, TreeSet, ConcurrentSkipListMap, ConcurrentHashMap,
        // LinkedHashSet, the string-keyed map).
        return new java.util.ArrayList();
    }

    @Override
    public void invoke_2(Object obj)
    {
        switch (kind)
        {
            default:
            {
                return;
            }
            
            case 1:
            {
                TaskHandle handle = (TaskHandle) obj;
                TaskOwner owner = handle.owner;
                // Only the handle the owner currently points at may notify; a handle that is no
                // longer current is ignored.
                if (handle == owner.currentHandle)
                {
                    Listener listener = owner.listener;
                    // onActive fires only when a listener is registered and the owner is running.
                    if (listener != null && owner.running)
                    {
                        listener.onActive();
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object createInstance(CallbackDispatcher callbackdispatcher, ControllerInfo controllerinfo, int i)
    {
        // getClass() works as a null check, so a null dispatcher gives NullPointerException rather
        // than ClassCastException.
        callbackdispatcher.getClass();
        throw new ClassCastException();
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves here
        // unchanged.
        throw (T) thrown;
    }
}
