package unnamed;

/** Supplies one int value. */
public interface IntProvider {
    int getValue();
}
