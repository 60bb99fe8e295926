package unnamed;

import android.content.Context;

/** Process-wide state of the Google certificate check: the application context it was set up with. */
public final class CertificateRegistry {
    public static CertificateService service;
    public static Context context;

    private CertificateRegistry() {
    }
}
