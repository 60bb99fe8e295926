package unnamed;

/**
 * Posted on the RxBus when a recent file was used, renamed or removed, so the recent lists reload.
 */
public final class UsageEvent {
}
