package unnamed;

import java.util.List;

/** Helpers for parceled lists. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** The last element; the list must not be empty. */
    public static Object getLast(List list) {
        return CharSequenceUtil.getLast(list);
    }
}
