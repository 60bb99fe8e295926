package unnamed;

import com.jalsabex.app.R;

/** Attribute sets read from resources. */
public final class l14 {
    private l14() {}

    /**
     * A colour state list item: 0 android:color, 1 android:alpha, 2 android:lStar, 3 alpha,
     * 4 lStar (ascending ids, as obtainAttributes needs).
     */
    public static final int[] a = {
        android.R.attr.color, android.R.attr.alpha, 16844359, R.attr.alpha, R.attr.lStar
    };
}
