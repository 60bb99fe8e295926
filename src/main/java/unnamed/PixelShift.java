package unnamed;

/** An offset to add to a placement. */
public final class PixelShift {
    public final int shiftX;
    public final int shiftY;

    public PixelShift(int shiftX, int shiftY) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }
}
