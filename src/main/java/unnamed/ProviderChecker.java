package unnamed;

import org.conscrypt.Conscrypt;

/** Whether the Conscrypt provider on the class path is new enough to be used. */
public final class ProviderChecker {
    private ProviderChecker() {
    }

    /** True for Conscrypt 2.1.0 and newer. */
    public static boolean isProviderAvailable() {
        Conscrypt.Version version = Conscrypt.version();
        return version.major() > 2 || (version.major() == 2 && version.minor() >= 1);
    }
}
