package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets of a window read from the platform's WindowInsets; host is the compat insets this
 * implementation backs. Subclasses read each inset set the way their API level offers it.
 */
public abstract class BaseInsetsImpl {
    public final WindowInsetsCompat host;
    public final WindowInsets platformInsets;

    public BaseInsetsImpl(WindowInsetsCompat host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    public abstract Insets getSystemGestureInsets();

    public abstract Insets getMandatorySystemGestureInsets();

    public abstract Insets getTappableElementInsets();

    public abstract void setStableInsets(Insets stable);

    /** The insets shrunk by the given amounts on each side. */
    public abstract WindowInsetsCompat inset(int left, int top, int right, int bottom);
}
