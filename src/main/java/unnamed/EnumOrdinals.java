package unnamed;

/** Ordinal of an enum value stored as an int (value = ordinal + 1). */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }
}
