package unnamed;

/** The future of a media controller being connected to a session. */
public final class PendingFuture extends TaskHolder {
}
