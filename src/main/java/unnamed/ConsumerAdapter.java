/*
 * Sends one of two calls to a PlayerListener2, chosen by kind.
 */
package unnamed;

public final class ConsumerAdapter implements Acceptor {
    public final int kind;
    public final js3 playerInfo;

    public ConsumerAdapter(js3 playerInfo, int kind) {
        this.kind = kind;
        this.playerInfo = playerInfo;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        js3 playerInfo = this.playerInfo;
        PlayerListener2 listener = (PlayerListener2) obj;
        // Kind 0 calls onErrorCleared with the a field of playerInfo. Any other kind calls
        // onTracksUpdated with its G field.
        switch (kind) {
            case 0:
                listener.onErrorCleared(playerInfo.a);
                return;
            default:
                listener.onTracksUpdated(playerInfo.G);
                return;
        }
    }
}
