package unnamed;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An ASN.1 value read from a stream, kept as bcprov's object and its DER encoding: it writes and
 * measures that encoding, and equals another value with the same encoding.
 */
public final class EncodedValue extends Asn1Primitive {
    public final ASN1Primitive value;
    public final byte[] encoding;

    public EncodedValue(ASN1Primitive value) throws IOException {
        this.value = value;
        this.encoding = value.getEncoded("DER");
    }

    /** Bit 0x20 of the identifier byte marks a constructed encoding. */
    @Override
    public boolean isConstructed() {
        return (encoding[0] & 0x20) != 0;
    }

    /** Bytes of the identifier (tag) octets: one, or more for tag numbers of 31 and up. */
    private int tagLength() {
        if ((encoding[0] & 0x1f) != 0x1f) {
            return 1;
        }
        int i = 1;
        while ((encoding[i] & 0x80) != 0) {
            i++;
        }
        return i + 1;
    }

    @Override
    public int encodedLength(boolean withTag) {
        return withTag ? encoding.length : encoding.length - tagLength();
    }

    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        int start = withTag ? 0 : tagLength();
        out.writeBytes(encoding, start, encoding.length - start);
    }

    @Override
    public boolean isEqualTo(AbstractValue other) {
        return other instanceof EncodedValue && Arrays.equals(encoding, ((EncodedValue) other).encoding);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encoding);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return value;
    }
}
