package unnamed;

/** Told when the user picks a subtitle choice in the video view, so it can be remembered. */
public interface SubtitleSelectionListener {
    void onSubtitleSelectionChanged(TaskCallback selection);
}
