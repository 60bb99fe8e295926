package unnamed;

/** Where an item is placed, as an offset from its origin. */
public final class Placement {
    public int offsetX;
    public int offsetY;
}
