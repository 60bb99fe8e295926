package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Platform insets listener that hands the view's insets to an InsetsCallback as
 * WindowInsetsCompat and gives the callback's result back to the platform.
 */
public final class CompatInsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final InsetsCallback callback;

    public CompatInsetsListener(View view, InsetsCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets, v);
        WindowInsetsCompat result = callback.onApplyWindowInsets(v, compat);
        WindowInsets platform = result == null ? null : result.toWindowInsets();
        return platform == null ? insets : platform;
    }
}
