package unnamed;

/**
 * Forwards one part of playerInfo to a listener: kind 0 sends the error, and any other kind sends
 * the tracks.
 */
public final class ConsumerAdapter implements Acceptor {
    public final int kind;
    public final PlayerInfo playerInfo;

    public ConsumerAdapter(PlayerInfo playerInfo, int kind) {
        this.kind = kind;
        this.playerInfo = playerInfo;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        PlayerInfo playerInfo = this.playerInfo;
        PlayerListener listener = (PlayerListener) obj;
        switch (kind) {
            case 0:
                listener.onErrorCleared(playerInfo.error);
                return;
            default:
                listener.onTracksUpdated(playerInfo.tracks);
                return;
        }
    }
}
