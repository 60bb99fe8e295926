package unnamed;

/** The general purpose bit flags of a zip entry. */
public final class PurposeFlags implements Cloneable {
    public int bits;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
