package unnamed;

import com.jalsabex.app.R;

/**
 * Attribute sets of the app's custom views, in the index order their constructors read them.
 * obtainStyledAttributes needs each array in ascending attribute-id order; the attribute names
 * sort in the same order as the indices.
 */
public final class Styleable {
    /** 0 dark, 1 icon (src), 2 phone, 3 text. */
    public static final int[] ActionButtonView = {
            R.attr.actionButtonDark,
            R.attr.actionButtonIcon,
            R.attr.actionButtonPhone,
            R.attr.actionButtonText,
    };

    /** 0 flat. */
    public static final int[] BrowserTransportButton = {
            R.attr.transportButtonFlat,
    };

    /** 0 stroke width, 1 text size. */
    public static final int[] STORAGE_RING_VIEW = {
            R.attr.ringStrokeWidth,
            R.attr.ringTextSize,
    };

    private Styleable() {
    }
}
