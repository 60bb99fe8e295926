package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** Version checks of the platform. */
public abstract class PlatformVersions {
    /** The SDK extension level of Android R (0 before R). */
    public static int extensionLevel() {
        return Build.VERSION.SDK_INT >= 30 ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
