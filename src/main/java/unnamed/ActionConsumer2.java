package unnamed;

/** Consumer that passes a value of its Source on to a Target, chosen by actionId. */
public final class ActionConsumer2 implements Consumer2 {
    public final int actionId;
    public final Source source;

    public ActionConsumer2(
            Source source,
            int actionId) {
        this.actionId = actionId;
        this.source = source;
    }

    @Override
    public final void invoke_2(Object obj) {
        int actionId = this.actionId;
        Source source = this.source;
        Target target = (Target) obj;
        // Case 0 passes source.playing to both callbacks; every other id sends the current track
        // selection.
        switch (actionId) {
            case 0:
                target.onIsPlayingChanged(source.playing);
                target.onSkipSilenceChanged(source.playing);
                return;
            default:
                // source.state must be non-null here, or this throws.
                State state = source.state;
                CustomTrackSelection customTrackSelection = state.trackSelection;
                target.onTrackSelection(customTrackSelection);
                return;
        }
    }
}
