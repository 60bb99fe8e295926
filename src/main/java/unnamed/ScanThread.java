package unnamed;

import java.io.File;

/**
 * The thread of one FileCategoryScanner run: it walks the external storage root under its scan
 * id, then frees the scanner and starts the scan again when a restart was asked for meanwhile.
 */
public final class ScanThread extends Thread {
    public final FileCategoryScanner scanner;
    public final long id;

    public ScanThread(FileCategoryScanner scanner, String name, long id) {
        super(name);
        this.scanner = scanner;
        this.id = id;
    }

    @Override
    public void run() {
        FileCategoryScanner scanner = this.scanner;
        try {
            scanner.scanId.set(id);
            String root = StorageUtils.externalRoot;
            if (root != null) {
                scanner.collectMediaFiles(new LocalFileNode(new File(root)));
            }
        } catch (Exception ignored) {
        } finally {
            scanner.scanId.remove();
            synchronized (scanner.lock) {
                if (scanner.scanThread == this) {
                    scanner.scanThread = null;
                }
                scanner.running.set(false);
            }
            if (scanner.restartRequested.getAndSet(false)) {
                scanner.requestScan();
            }
        }
    }
}
