package unnamed;

/** The body of an HTTP response: its content type and its length in bytes (-1 when unknown). */
public abstract class r94 {
    /** The content type, or null when the response names none. */
    public abstract String l();

    public abstract long k();
}
