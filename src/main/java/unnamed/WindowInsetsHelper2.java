/*
 * Builds an inset object from a view's root window insets, returning null while none are
 * available, then passes the root view to its implementation in a fixed order.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {

    public static gp5 computeRootInsets(
            View rootView) {

        WindowInsets raw = rootView.getRootWindowInsets();

        if (raw == null) return null;

        gp5 result = gp5.g(raw, null);

        cp5 impl = result.a;
        impl.v(result);

        View root = rootView.getRootView();

        impl.d(root);
        impl.n(root);
        impl.o();

        return result;
    }
}
