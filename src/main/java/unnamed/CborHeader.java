package unnamed;

/**
 * The initial byte of a CBOR item, split: initialByte keeps the major type bits (0x00, 0x20 ...
 * 0xE0) and additionalInfo the low five bits.
 */
public final class CborHeader {
    public final byte initialByte;
    public final byte additionalInfo;

    public CborHeader(int initial) {
        this.initialByte = (byte) (initial & 0xE0);
        this.additionalInfo = (byte) (initial & 0x1F);
    }
}
