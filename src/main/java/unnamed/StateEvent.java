package unnamed;

/** Posted on the RxBus when a background task's state changed, so a page can re-check whether its folder is busy. */
public final class StateEvent {
}
