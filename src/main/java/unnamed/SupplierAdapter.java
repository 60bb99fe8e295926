/*
 * Builds a value chosen by variant from the single object it wraps, and each case casts that
 * object to the type it needs.
 */
package unnamed;

import android.webkit.WebView;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Supplier whose behaviour is picked by a variant index.
 */
public final class SupplierAdapter implements Supplier2 {
    public SupplierAdapter(
            int variant,
            Object webView
    ) {
        this.variant = variant;
        this.obj = webView;
    }

    @Override
    public final Object invoke() {
        OnBackCallback callback;
        int variant = this.variant;
        Object obj = this.obj;
        switch (variant) {
            case 0:
                // Registers a new OnBackCallback through the object's back-pressed dispatcher and
                // returns that callback.
                lh0 activity = (lh0) obj;
                callback = new OnBackCallback();
                activity.getOnBackPressedDispatcher().b().c.b(callback);
                break;
            case 1:
                return new LazyFlow(new Callable2(1, (ResultFactory) obj));
            case 2:
                try {
                    // Lets the catch below name a checked exception that invoke() does not declare
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // Returns the wrapped supplier's result as a List; an
                    // SSLPeerUnverifiedException from it yields ld1.d instead.
                    return (List) ((Supplier2) obj).invoke();
                } catch (SSLPeerUnverifiedException exception) {
                    return ld1.d;
                }
            case 3:
                return new FlowWrapper((LazyFlow) obj);
            // Variant 4 and any other value return the object as a WebView.
            default:
                return (WebView) obj;
        }
        return callback;
    }

    public final int variant;
    public final Object obj;
}
