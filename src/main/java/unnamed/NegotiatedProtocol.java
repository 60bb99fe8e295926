package unnamed;

public final class NegotiatedProtocol {
    public Dialect dialect;
    public int maxTransactSize;
    public int maxReadSize;
    public int maxWriteSize;

    /**
     * Plain holder of the dialect and three size limits; toString includes every field.
     */
    @Override
    public final String toString() {
        return "NegotiatedProtocol{dialect=" + this.dialect +
                ", maxTransactSize=" + this.maxTransactSize +
                ", maxReadSize=" + this.maxReadSize +
                ", maxWriteSize=" + this.maxWriteSize +
                '}';
    }
}
