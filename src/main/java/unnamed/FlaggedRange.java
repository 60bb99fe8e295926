/*
 * Segment2 whose start, end and flag go unchanged to the superclass.
 */
package unnamed;

public final class FlaggedRange extends Segment2 {
    public FlaggedRange(int start, int end, boolean flag) {
        super(start, end, flag);
    }
}
