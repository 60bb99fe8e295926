/*
 * Calls onSizeChanged with the two stored sizes and the mode; accept throws ClassCastException for
 * anything that isn't a SizeChangeListener.
 */
package unnamed;

public final class IntTripleConsumer implements ObjectConsumer {

    public final int sizeX;
    public final int sizeY;
    public final int mode;

    public IntTripleConsumer(int i, int i2, int i3) {
        super();
        this.sizeX = i;
        this.sizeY = i2;
        this.mode = i3;
    }
    @Override
    public final void accept(Object callback) {
        ((SizeChangeListener) callback).onSizeChanged(this.sizeX, this.sizeY, this.mode);
    }
}
