package unnamed;

/**
 * A small object whose role is chosen by its constructor. Built with kind 14 it is a scope of the
 * SMB connection cache: open requests of different scopes never share a cached handle, and tag
 * names the scope in traces. Built with a byte list it is a transfer listener that collects every
 * byte the transfer emits into that list.
 */
public final class Builder implements TransferListener {
    public final int kind;
    public Object tag;
    public final ByteBuffer2 collected;
    public final short[] coefficients;

    public Builder(int kind) {
        this.kind = kind;
        this.collected = null;
        this.coefficients = kind == 11 ? new short[256] : null;
    }

    public Builder(ByteBuffer2 collected) {
        this.kind = 0;
        this.collected = collected;
        this.coefficients = null;
    }

    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 buffer) {
        collected.append(buffer);
    }

    /**
     * Kind 11: Barrett-reduces every coefficient to its representative in [0, 3329]; 3329 + 5
     * becomes 5.
     */
    public void finish() {
        for (int i = 0; i < coefficients.length; i++) {
            short a = coefficients[i];
            // 20159 is round(2^26 / 3329).
            short t = (short) ((20159 * a + (1 << 25)) >> 26);
            coefficients[i] = (short) (a - t * 3329);
        }
    }
}
