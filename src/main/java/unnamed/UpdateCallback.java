package unnamed;

/**
 * Receives one scheduled update.
 */
public interface UpdateCallback {
    void invoke(Object value);
}
