package unnamed;

/** The upload shown in the transfer screen: its name, bytes received, total and progress 0..1. */
public final class TransferSnapshot {
    public final String currentName;
    public final long bytesSent;
    public final long total;
    public final double progress;

    public TransferSnapshot(String currentName, long bytesSent, long total, double progress) {
        this.currentName = currentName;
        this.bytesSent = bytesSent;
        this.total = total;
        this.progress = progress;
    }

    /** Whole percent, or -1 when the total is unknown. */
    public int getProgress() {
        return total <= 0 ? -1 : (int) Math.round(progress * 100.0);
    }
}
