/*
 * Acceptor that carries a kind tag, a source object and an int, and on accept casts the received
 * object to PlayerListener2 and forwards one of two callbacks.
 */
package unnamed;

public final class BoundAcceptor implements Acceptor {
    public final int kind;
    public final Object source;
    public final int position;

    public BoundAcceptor(int position, int kind, Object source) {
        this.kind = kind;
        this.source = source;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 expects a Source and passes its timeline with position second; any other kind
        // expects a ConnectionRequest and passes position first with its settings' enabled flag.
        switch (this.kind) {
            case 0:
                Source source = (Source) this.source;
                PlayerListener2 playerListener2 = (PlayerListener2) obj;
                playerListener2.onTimelineChanged(source.timeline, this.position);
                break;
            default:
                ConnectionRequest connectionRequest = (ConnectionRequest) this.source;
                PlayerListener2 playerListener22 = (PlayerListener2) obj;
                playerListener22.onStateChanged(this.position, connectionRequest.settings.enabled);
                break;
        }
    }
}
