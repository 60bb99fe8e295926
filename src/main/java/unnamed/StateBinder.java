package unnamed;

import android.os.Binder;

/** Hands a player state to a controller in the same process without bundling it. */
public final class StateBinder extends Binder {
    public final PlayerStateInfo state;

    public StateBinder(PlayerStateInfo state) {
        this.state = state;
    }
}
