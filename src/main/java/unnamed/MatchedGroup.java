package unnamed;

/**
 * A matched group: its text and where it lies in the input, end exclusive.
 */
public final class MatchedGroup {
    public final String value;
    public final int start;
    public final int end;

    public MatchedGroup(String value, int start, int end) {
        this.value = value;
        this.start = start;
        this.end = end;
    }
}
