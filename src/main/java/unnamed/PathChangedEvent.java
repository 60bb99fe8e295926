package unnamed;

/** Posted on the RxBus when the content of the folder at path changed. */
public final class PathChangedEvent {
    public final String path;

    public PathChangedEvent(String path) {
        this.path = path;
    }
}
