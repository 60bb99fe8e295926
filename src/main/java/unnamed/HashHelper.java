package unnamed;

/** Steps of the 31-multiplier hash that value classes build from their fields. */
public final class HashHelper {

    /** Adds value's hash (0 for null) to hash and multiplies by multiplier. */
    public static int combine(int hash, Object value, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
