/*
 * Holds a byte window. The size constructor accepts only 1 to 256 and allocates that many bytes;
 * the array constructor leaves windowSize at 0.
 */
package unnamed;

public abstract class SlidingWindow {

    public byte[] window;
    public int windowSize;

    public SlidingWindow(int i) {
        super();
        if (i < 1 || i > 256) {
            Errors.fail(Strings.concat("Invalid distance: ", i));
            throw null;
        }
        this.windowSize = i;
        this.window = new byte[i];
    }
    public SlidingWindow(byte[] bArr) {
        super();
        this.window = bArr;
    }

}
