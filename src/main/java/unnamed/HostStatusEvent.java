package unnamed;

/**
 * Posted on the RxBus when the state of a served host (the transfer server) changed; an active
 * event with status 1 makes the TV console re-read the server state.
 */
public final class HostStatusEvent {
    public final boolean active;
    public final int status;

    public HostStatusEvent(boolean active, int status) {
        this.active = active;
        this.status = status;
    }
}
