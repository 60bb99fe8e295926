package unnamed;

import java.util.List;

/** List helpers. */
public final class CollectionOps {
    public static Object firstOrDefault(List list, Object fallback) {
        return list == null || list.isEmpty() ? fallback : list.get(0);
    }

    /** The last element; the list must not be empty. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
