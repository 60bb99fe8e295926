package unnamed;

/** A range from start to end with one flag; FlaggedRange and TwoIntOptions pass all three through. */
public abstract class Segment2 {
    public final int start;
    public final int end;
    public final boolean flag;

    public Segment2(int start, int end, boolean flag) {
        this.start = start;
        this.end = end;
        this.flag = flag;
    }
}
