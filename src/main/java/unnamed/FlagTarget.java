package unnamed;

/** Takes a value together with its on/off flag. */
public interface FlagTarget {
    void apply(Object value, boolean enabled);
}
