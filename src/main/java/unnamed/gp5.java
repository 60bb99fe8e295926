package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/** A view's window insets with the root-view data that a root-insets lookup copies into them. */
public final class gp5 {
    public final cp5 a;

    public gp5(WindowInsetsCompat insets) {
        this.a = new cp5(insets);
    }

    /** The insets of a platform WindowInsets; view, when given, is the view they were dispatched to. */
    public static gp5 g(WindowInsets insets, View view) {
        return new gp5(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }
}
