package unnamed;

/** Two values handed on together; x and y are the same two values under their other names. */
public final class PointPair {
    public final Object first;
    public final Object second;
    public final Object x;
    public final Object y;

    public PointPair(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.x = first;
        this.y = second;
    }
}
