package unnamed;

/**
 * Attributes read from the popup and menu styles of PopupMenu2: 0 background, 1 width, 2 height
 * (ascending ids, as obtainStyledAttributes needs).
 */
public final class DroppyStyleable {
    public static final int[] ATTRS = {
            android.R.attr.background,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
    };

    private DroppyStyleable() {
    }
}
