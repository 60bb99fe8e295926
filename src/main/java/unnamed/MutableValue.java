package unnamed;

/**
 * A holder whose value can change; getValue reads the current one.
 */
public interface MutableValue {
    Object getValue();
}
