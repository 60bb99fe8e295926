package unnamed;

/**
 * One track of a CUE sheet: its number, the audio file it is in, title, performer, and where it
 * starts and ends in that file (endMs is -1 when it runs to the end of the file).
 */
public final class CueTrack {
    public final int number;
    public final String file;
    public final String title;
    public final String performer;
    public final long startMs;
    public final long endMs;

    public CueTrack(int number, String file, String title, String performer, long startMs, long endMs) {
        this.number = number;
        this.file = file;
        this.title = title;
        this.performer = performer;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public String toString() {
        return number + " " + title;
    }
}
