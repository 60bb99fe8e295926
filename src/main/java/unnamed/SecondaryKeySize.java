package unnamed;

/** Size in bytes of a template's secondary key. */
public final class SecondaryKeySize implements IntProvider {
    public final int size;

    public SecondaryKeySize(int size) {
        this.size = size;
    }

    @Override
    public final int getValue() {
        return size;
    }
}
