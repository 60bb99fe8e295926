package unnamed;

/** Shared state of the ZIP extra-field support. */
public final class ZipSupport {
    /** Read where a corrupt extra field is reported; 0 until set. */
    public static int initFlag;
}
