package unnamed;

/** An activity's back-press dispatcher; b() is the event dispatcher its back inputs are added to. */
public final class BackPressDispatcher {
    public final BackEventDispatcher eventDispatcher = new BackEventDispatcher();

    public BackEventDispatcher b() {
        return eventDispatcher;
    }
}
