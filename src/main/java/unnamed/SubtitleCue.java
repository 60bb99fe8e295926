package unnamed;

/** One timed subtitle line of an external subtitle file: shown from startMs up to (not including) endMs. */
public final class SubtitleCue {
    public final long startMs;
    public final long endMs;
    public final String text;

    public SubtitleCue(long startMs, long endMs, String text) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.text = text;
    }
}
