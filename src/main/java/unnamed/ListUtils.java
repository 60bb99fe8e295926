package unnamed;

import java.util.List;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element n places from the end: 1 is the last one. */
    public static Object fromEnd(int n, List list) {
        return list.get(list.size() - n);
    }
}
