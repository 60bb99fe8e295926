/*
 * The argument passed to invoke_2 must be a PlayerListener2, or the cast fails. Action 0 reports
 * source.playing to both the is-playing and the skip-silence callbacks, and every other id sends
 * the track selection stored in source.state.
 */
package unnamed;

import androidx.media3.common.Tracks;

/** Consumer that passes a value of its PlayerSnapshot on to a PlayerListener2, chosen by actionId. */
public final class ActionConsumer2 implements Consumer2 {
    public final int actionId;
    public final PlayerSnapshot source;

    public ActionConsumer2(
            PlayerSnapshot source,
            int actionId) {
        this.actionId = actionId;
        this.source = source;
    }

    @Override
    public final void invoke_2(Object obj) {
        int actionId = this.actionId;
        PlayerSnapshot source = this.source;
        PlayerListener2 target = (PlayerListener2) obj;
        switch (actionId) {
            case 0:
                target.onIsPlayingChanged(source.playing);
                target.onSkipSilenceChanged(source.playing);
                return;
            default:
                State state = source.state;
                Tracks customTrackSelection = state.trackSelection;
                target.onTrackSelection(customTrackSelection);
                return;
        }
    }
}
