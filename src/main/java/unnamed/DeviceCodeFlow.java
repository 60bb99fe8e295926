package unnamed;

/**
 * Reports the failure of a OneDrive device-code sign-in to its request.
 */
public final class DeviceCodeFlow {
    private DeviceCodeFlow() {
    }

    public static void reportError(PendingAuthRequest request, Throwable error) {
        request.update(new AuthResult(4, "", "", null, null, error, request.generation));
    }
}
