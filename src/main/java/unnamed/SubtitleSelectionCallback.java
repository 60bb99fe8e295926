package unnamed;

import android.content.Context;

/** Kind 12: hands the subtitle choice made in the video view to its PlaybackController2, which remembers it. */
public final class SubtitleSelectionCallback implements SubtitleSelectionListener {
    public final Object target;
    public final Context context;
    public final int kind;

    public SubtitleSelectionCallback(Object target, Context context, int kind, boolean unused) {
        this.target = target;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onSubtitleSelectionChanged(TaskCallback selection) {
        ((PlaybackController2) target).onSubtitleSelectionChanged(context, selection);
    }
}
