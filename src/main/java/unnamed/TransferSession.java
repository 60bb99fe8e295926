package unnamed;

/** The transfer state a TransferTracker's wrapper holds: the tracker that owns the tracked tasks. */
public final class TransferSession {
    public TransferTracker owner;
}
