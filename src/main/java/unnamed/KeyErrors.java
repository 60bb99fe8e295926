package unnamed;

/** Reporting helper of {@link Log2} for key encoders: reports and returns, so the caller gives null. */
public class KeyErrors extends Log2 {
    public static void unsupported(String message) {
        fail(message);
    }
}
