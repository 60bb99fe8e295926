package unnamed;

/** A flag of a bit mask; getValue() is its bit(s). */
public interface FlagValue {
    long getValue();
}
