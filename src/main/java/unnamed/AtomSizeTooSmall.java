/*
 * Immutable parse error holding an atom's type, declared size and the minimum header size it fell
 * short of; the constructor takes size before type, and toString shows the type as a
 * four-character code.
 */
package unnamed;

public final class AtomSizeTooSmall implements ParseError {
    public final int type;
    public final long size;
    public final int minHeaderSize;

    public AtomSizeTooSmall(long size, int type, int minHeaderSize) {
        this.type = type;
        this.size = size;
        this.minHeaderSize = minHeaderSize;
    }

    @Override
    public String toString() {
        return "AtomSizeTooSmall{type=" + Constants.toFourCc(type) + ", size=" + size + ", minHeaderSize=" + minHeaderSize + "}";
    }
}
