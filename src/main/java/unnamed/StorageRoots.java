package unnamed;

import java.io.File;

/** Where the transfer server keeps its files: set by DirectoryManager.ensureTransferDir. */
public final class StorageRoots {
    public static volatile File transferDir;

    private StorageRoots() {
    }
}
