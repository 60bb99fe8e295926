/*
 * A mutable cursor whose position is checked against [0, limit] on construction and on every set,
 * so position equal to limit is accepted.
 */
package unnamed;

/**
 * A parse position inside [0, limit) of a char sequence.
 */
public final class Range {
    public final int limit;
    public int position;

    public Range(int position, int limit) {
        if (position < 0 || position > limit) {
            throw new IndexOutOfBoundsException("position " + position + " outside [0, " + limit + "]");
        }
        this.position = position;
        this.limit = limit;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IndexOutOfBoundsException("position " + position + " outside [0, " + limit + "]");
        }
        this.position = position;
    }

    /**
     * At the limit nothing is left to read; for example, position 7 with limit 7 reports true.
     */
    public boolean atEnd() {
        return position >= limit;
    }
}
