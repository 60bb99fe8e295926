package unnamed;

/** Told that the user picked an audio track in the video view; the listener reads the choice from the player. */
public interface AudioSelectionListener {
    void onSelectionChanged();
}
