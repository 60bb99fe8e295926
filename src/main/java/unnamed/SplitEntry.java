package unnamed;

/**
 * One APK inside a split bundle (.apkm / .xapk): its file name in the bundle, the configuration
 * qualifier it is for (an ABI, a density, a locale), whether it is the base APK, its kind
 * (PackageParser.KIND_OTHER, KIND_ABI, KIND_DENSITY, KIND_LANGUAGE) and the split module it
 * belongs to ("" for the base module).
 */
public final class SplitEntry {
    public final String fileName;
    public final String config;
    public final boolean isBase;
    public final int kind;
    public final String splitName;

    public SplitEntry(String fileName, String config, boolean isBase, int kind, String splitName) {
        this.fileName = fileName;
        this.config = config;
        this.isBase = isBase;
        this.kind = kind;
        this.splitName = splitName;
    }
}
