package unnamed;

/**
 * A handle with nothing to release: the shared stand-in where a registration was never made.
 */
public final class SimpleHandler {

    @Override
    public String toString() {
        return "SimpleHandler";
    }
}
