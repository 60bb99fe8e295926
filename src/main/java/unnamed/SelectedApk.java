package unnamed;

/** An APK of a bundle chosen for this device: its file name in the bundle, and whether it is the base. */
public final class SelectedApk {
    public final String fileName;
    public final boolean isBase;

    public SelectedApk(String fileName, boolean isBase) {
        this.fileName = fileName;
        this.isBase = isBase;
    }
}
