package unnamed;

/**
 * Runs on the main thread after the recent network places were recorded or reloaded: tells the
 * network section to refresh.
 */
public final class FileListener implements Runnable {

    public final CloudSourceManager owner;

    public FileListener(CloudSourceManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CloudSourceManager.sendBroadcastUpdate();
    }
}
