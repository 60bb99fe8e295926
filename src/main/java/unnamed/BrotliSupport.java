package unnamed;

/**
 * Records whether the optional Brotli decoder class can be loaded; the check is
 * skipped when {@link OsgiClassLoaderCheck#isOsgiEnvironment} is set.
 */
public abstract class BrotliSupport {
    static final int BROTLI_UNKNOWN = 1;
    static final int BROTLI_RUNTIME = 2;
    static final int BROTLI_UNAVAILABLE = 3;

    public static volatile int state;

    static {
        state = BROTLI_UNKNOWN;
        // In an OSGi environment the state stays BROTLI_UNKNOWN and the class is not probed.
        if (OsgiClassLoaderCheck.isOsgiEnvironment) {
            state = BROTLI_UNKNOWN;
        } else if (state == BROTLI_UNKNOWN) {
            try {
                Class.forName("org.brotli.dec.BrotliInputStream");
                state = BROTLI_RUNTIME;
            } catch (NoClassDefFoundError | Exception ignored) {
                state = BROTLI_UNAVAILABLE;
            }
        }
    }
}
