/*
 * A small multi-purpose handler whose mode picks the behaviour of accept(Object). It also gives
 * static helpers that build a message and throw, supplies a LinkedHashMap factory, applies window
 * insets as padding, and delegates value resolution. Several of its callbacks only run null
 * checks.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.LinkedHashMap;

public final class MultiRoleHandler implements ObjectConstructor, Acceptor, InsetsCallback, CallbackInvoker, ResultCallback4, Renderer, ListenerEvent {
    public final int mode;

    public MultiRoleHandler(boolean z, StateHost stateHost, Bundle bundle) {
        // The arguments are ignored; this constructor always selects mode 14.
        this.mode = 14;
    }

    public MultiRoleHandler(int i) {
        this.mode = i;
    }

    /**
     * The message is str, then i, then obj; ("index ", 3, "!") gives "index 3!".
     */
    public static void throwWithMessage(int i, Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalArgument(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwJoseException(String str, Object obj) {
        // sneakyThrow throws the checked exception itself, so the outer throw never runs and
        // callers need no throws clause.
        throw sneakyThrow(new JOSEException(new StringBuilder(str).append(obj).toString()));
    }

    public static void throwIllegalArgumentList(String str, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).append(obj5).toString());
    }

    public static void throwRuntime(String str, Throwable th) {
        throw new RuntimeException(str, th);
    }

    public static void throwInvalidKeySpec(Object obj) {
        throw sneakyThrow(new InvalidKeySpecException(obj.toString()));
    }

    public static void throwIoException(String str, Object obj) {
        throw sneakyThrow(new IOException(new StringBuilder(str).append(obj).toString()));
    }

    @Override // com.nimbusds.jose.shaded.gson.internal.ObjectConstructor
    public Object construct() {
        // LinkedHashMap keeps insertion order, so the maps built here iterate keys in the order
        // they were added.
        return new LinkedHashMap();
    }

    @Override // unnamed.CallbackInvoker
    public void accept(ConnectionRequest connectionRequest) {
        // Does nothing unless connected; otherwise it checks it runs on the context handler's
        // thread, and the getClass calls throw NullPointerException on null values.
        if (!connectionRequest.isConnected()) {
            return;
        }
        ServiceContext serviceContext = connectionRequest.context;
        serviceContext.getClass();
        AppUtils2.checkCondition(Looper.myLooper() == serviceContext.handler.getLooper());
        serviceContext.listeners.getClass();
    }

    @Override // unnamed.ResultCallback4
    public void onResult(ResultData resultData, int i) {
        resultData.getClass();
    }

    @Override // unnamed.InsetsCallback
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        androidx.core.graphics.Insets edgeInsets = windowInsetsCompat.getInsets(655);
        // Padding is set to the insets of the requested types, and returning CONSUMED stops them
        // reaching child views.
        view.setPadding(edgeInsets.left, edgeInsets.top, edgeInsets.right, edgeInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // unnamed.Acceptor
    public void accept(Object obj) {
        // Modes 3 to 6 only null-check a Message2; every other mode, including 14, calls
        // onRenderedFirstFrame on a PlayerListener2.
        switch (this.mode) {
            case 3:
                ((Message2) obj).getClass();
                return;
            case 4:
                ((Message2) obj).getClass();
                return;
            case 5:
                ((Message2) obj).getClass();
                return;
            case 6:
                ((Message2) obj).getClass();
                return;
            default:
                ((PlayerListener2) obj).onRenderedFirstFrame();
                return;
        }
    }

    /** As a posted listener event (ModeDelegate posts mode 9 as event 26, first frame rendered). */
    @Override // unnamed.ListenerEvent
    public void invokeEvent(Object listener) {
        accept(listener);
    }

    @Override // unnamed.Renderer
    public Object resolveValue(CallbackDispatcher callbackDispatcher, ControllerInfo controllerInfo, int i) {
        // The int argument is not used; the result depends only on the dispatcher and controller
        // info.
        return callbackDispatcher.resolve(controllerInfo);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
