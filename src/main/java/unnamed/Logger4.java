package unnamed;

/** Reporting helper of {@link Log2} under the name the public key encoder uses. */
public class Logger4 extends Log2 {
    public static void logError(String message, Throwable cause) {
        error(message, cause);
    }
}
