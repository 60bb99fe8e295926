package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Receives a view's window insets (set with WindowInsetsHelper.setCompatInsetsListener) and
 * returns the insets its children get. The listeners name the step onApplyWindowInsets,
 * applyWindowInsets or onApplyInsets; the defaults route the call to whichever one is
 * implemented, and pass the insets on unchanged when none is.
 */
public interface InsetsCallback {
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyWindowInsets(view, insets);
    }

    default WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return onApplyInsets(view, insets);
    }

    default WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
