package unnamed;

/**
 * The seek tables of one stream; CombinedSeekMap picks among them.
 */
public final class SeekMapSet {
    public final SeekMap3[] tables;

    public SeekMapSet(SeekMap3[] tables) {
        this.tables = tables;
    }
}
