/*
 * Models the ASN.1 NULL value through one shared INSTANCE: it counts as equal to any other
 * AsnNull, hashes to the constant -1, is primitive, prints as NULL, and encodes as tag 0x05 with
 * the empty EMPTY_BYTES body.
 */
package unnamed;

public final class AsnNull extends AbstractValue {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final AsnNull INSTANCE = new AsnNull();

    @Override
    public final boolean isEqualTo(AbstractValue other) {
        return other instanceof AsnNull;
    }

    @Override
    public int encodedLength(boolean explicit) {
        return StreamAdapter.sizeWithFlag(0, explicit);
    }

    @Override
    public void encode(StreamAdapter sa, boolean explicit) {
        sa.writeBytesWithHeader(0x5, explicit, EMPTY_BYTES);
    }

    @Override
    public final String toString() {
        return "NULL";
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
