package unnamed;

/** Lattice key-exchange private key held as 16-bit coefficients. */
public final class ShortKeyParams extends BaseRequest {
    public final short[] values;

    public ShortKeyParams(short[] values) {
        super(true);
        this.values = values;
    }
}
