package unnamed;

import java.io.File;

/** An APK ready to be written into an install session, and whether it is the base APK. */
public final class ExtractedApk {
    public final File file;
    public final boolean isBase;

    public ExtractedApk(File file, boolean isBase) {
        this.file = file;
        this.isBase = isBase;
    }
}
