package unnamed;

import java.io.File;

/** Prepares the transfer directory, which is the Downloads directory. */
public final class DirectoryManager {
    private DirectoryManager() {
    }

    /** Points StorageRoots.transferDir at Downloads and creates it when missing. */
    public static boolean ensureTransferDir() {
        StorageRoots.transferDir = new File(StorageUtils.downloadsDir);
        return StorageUtils.ensureDownloadDir();
    }
}
