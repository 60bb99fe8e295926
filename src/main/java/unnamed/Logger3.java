package unnamed;

/** The reporting helper of {@link Log2} under the name some callers use. */
public class Logger3 extends Log2 {
    public static void invalidArgument(String message) {
        fail(message);
    }
}
