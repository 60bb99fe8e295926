/*
 * Wraps a byte array as a CBOR byte string item, ordered through CborStringValue by its raw bytes
 * and printed as h'..' hex.
 */
package unnamed;

/** CBOR byte string item (major type 2). */
public final class CborByteString extends CborStringValue {
    public final ByteArrayValue value;

    public CborByteString(ByteArrayValue value) {
        this.value = value;
    }

    @Override
    public int getMajorType() {
        return CborValue.majorTypeOf((byte) 0x40);
    }

    @Override
    public byte[] encodedContent() {
        return value.bytes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("h'");
        for (byte x : value.bytes) {
            // Each byte gives two lowercase hex digits, high nibble first; for example 0x1F gives
            // "1f".
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.append('\'').toString();
    }
}
