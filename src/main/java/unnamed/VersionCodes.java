package unnamed;

import android.content.pm.PackageInfo;

/** The long version code, which PackageInfo has from API 28 on. */
public final class VersionCodes {
    private VersionCodes() {
    }

    public static long longVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
