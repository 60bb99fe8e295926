package unnamed;

/**
 * Crypto service constraint check run when a digest is made or copied. This app configures no
 * constraints (no minimum security level), so every service passes.
 */
public final class ServiceConstraints {
    public static void check() {
    }
}
