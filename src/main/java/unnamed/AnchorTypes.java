package unnamed;

/**
 * The anchor types of a layout widget, numbered from 1: 1 NONE, 2 LEFT, 3 TOP, 4 RIGHT,
 * 5 BOTTOM, 6 BASELINE, 7 CENTER, 8 CENTER_X, 9 CENTER_Y.
 */
public final class AnchorTypes {
    public static final int NONE = 1;
    public static final int LEFT = 2;
    public static final int TOP = 3;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 5;
    public static final int BASELINE = 6;
    public static final int CENTER = 7;
    public static final int CENTER_X = 8;
    public static final int CENTER_Y = 9;

    private static final String[] NAMES = {
        "NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"
    };

    private AnchorTypes() {}

    /** The type's position in the list, from 0. */
    public static int ordinal(int type) {
        return type - 1;
    }

    public static String name(int type) {
        return NAMES[type - 1];
    }
}
