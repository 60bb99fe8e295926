package unnamed;

/** No model loader of the registry serves the asked model and data classes. */
public final class LoaderException extends RuntimeException {
    public LoaderException(String message) {
        super(message);
    }
}
