package unnamed;

/**
 * Posted on the RxBus for a user-interface step of the content list; type 1 asks the list to take
 * the focus back (when it is not in touch mode).
 */
public final class UiEvent {
    public final int type;

    public UiEvent(int type) {
        this.type = type;
    }
}
