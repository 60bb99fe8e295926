package unnamed;

/** Header name and value by index (namesAndValues holds name, value, name, value, ...). */
public final class HeaderAccess {
    public static String nameAt(Headers headers, int index) {
        return headers.namesAndValues[index * 2];
    }

    public static String valueAt(Headers headers, int index) {
        return headers.namesAndValues[index * 2 + 1];
    }
}
