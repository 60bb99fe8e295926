package unnamed;

/** Hash codes of enum values that are kept as their int codes. */
public final class UnboxedEnums {
    private UnboxedEnums() {
    }

    public static int hashCodeOf(int code) {
        return Integer.hashCode(code);
    }
}
