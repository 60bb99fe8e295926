package unnamed;

/**
 * Posted on the RxBus when a folder was created from a dialog (new folder, connection panel), so
 * the open list pages reload; refresh is whether they should.
 */
public final class Event {
    public final boolean refresh;

    public Event(boolean refresh) {
        this.refresh = refresh;
    }
}
