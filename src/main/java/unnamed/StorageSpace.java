package unnamed;

/**
 * Figures for a listing or a volume: how many folders and files were counted and their bytes,
 * and the size of the device and the free and total bytes of its volumes.
 */
public final class StorageSpace {
    public final int folderCount;
    public final int fileCount;
    public final long fileBytes;
    public final long deviceBytes;
    public final long freeBytes;
    public final long totalBytes;

    public StorageSpace(int folderCount, int fileCount, long fileBytes, long deviceBytes, long freeBytes, long totalBytes) {
        this.folderCount = folderCount;
        this.fileCount = fileCount;
        this.fileBytes = fileBytes;
        this.deviceBytes = deviceBytes;
        this.freeBytes = freeBytes;
        this.totalBytes = totalBytes;
    }
}
