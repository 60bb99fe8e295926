package unnamed;

/** Size in bytes of a template's primary key. */
public final class PrimaryKeySize implements IntProvider {
    public final int size;

    public PrimaryKeySize(int size) {
        this.size = size;
    }

    @Override
    public final int getValue() {
        return size;
    }
}
