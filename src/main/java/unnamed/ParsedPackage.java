package unnamed;

import java.util.List;

/**
 * What PackageParser read from a package file: its kind (PackageParser.KIND_SINGLE_APK, KIND_XAPK,
 * KIND_APKM), the SelectedApks to install (empty for a single APK), and the package name and
 * version code the bundle declares (null and -1 when unknown).
 */
public final class ParsedPackage {
    public final int kind;
    public final List apks;
    public final String packageName;
    public final long versionCode;

    public ParsedPackage(int kind, List apks, String packageName, long versionCode) {
        this.kind = kind;
        this.apks = apks;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
