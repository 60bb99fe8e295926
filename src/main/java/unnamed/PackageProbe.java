package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GoogleApiAvailability;

/** Probes the Play services package on the device: its version code, 0 when it is not installed. */
public final class PackageProbe {

    private PackageProbe() {
    }

    public static int check(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
