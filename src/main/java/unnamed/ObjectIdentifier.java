/*
 * Holds an OID as its dotted string and lazily caches its DER content bytes, with bcprov doing all
 * parsing and encoding. Text is checked by the public constructor. Bytes are checked by
 * createPrimitive, which wraps them in a tag and length so bcprov can parse them. Equality and
 * hashing use only the dotted id, so the same OID built from text and from bytes compares equal.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 OBJECT IDENTIFIER in dotted form ("1.3.6.1..."). Validation and the content encoding are
 * handed to bcprov's ASN1ObjectIdentifier.
 */
public final class ObjectIdentifier extends Asn1Primitive {
    /** Longest content accepted when reading, in bytes. */
    public static final int MAX_CONTENTS_LENGTH = 4096;
    public final String id;
    private byte[] contents;

    /**
     * id is the form that bcprov's getId returns for the input.
     */
    public ObjectIdentifier(String id) {
        // bcprov rejects a malformed identifier with IllegalArgumentException.
        this.id = new ASN1ObjectIdentifier(id).getId();
    }

    /**
     * Used by createPrimitive, which has already parsed the id and supplies the content bytes, so
     * no second parse is needed.
     */
    private ObjectIdentifier(String id, byte[] contents) {
        this.id = id;
        this.contents = contents;
    }

    /** The identifier one arc below this one, e.g. "1.2" branch "3" gives "1.2.3". */
    public final ObjectIdentifier branch(String branchId) {
        return new ObjectIdentifier(id + "." + branchId);
    }

    public final String getId() {
        return id;
    }

    public static void checkContentsLength(int length) {
        if (length > MAX_CONTENTS_LENGTH) {
            throw new IllegalArgumentException("exceeded OID contents length limit");
        }
    }

    /** The identifier whose DER content bytes are contents[0..length). */
    public static ObjectIdentifier createPrimitive(int length, boolean clone, byte[] contents) {
        checkContentsLength(length);
        byte[] body = new byte[length];
        // Copies only the first length bytes, so contents may be longer than the OID; an array
        // that is too short makes arraycopy throw.
        System.arraycopy(contents, 0, body, 0, length);
        byte[] der = withHeader(body);
        try {
            ASN1Primitive parsed = ASN1Primitive.fromByteArray(der);
            return new ObjectIdentifier(((ASN1ObjectIdentifier) parsed).getId(), body);
        } catch (IOException | ClassCastException e) {
            // Any parse failure surfaces as IllegalArgumentException, the same exception type as
            // bad text in the constructor.
            throw new IllegalArgumentException("malformed object identifier", e);
        }
    }

    /** Tag 6 and the DER length in front of the content bytes. */
    private static byte[] withHeader(byte[] body) {
        int length = body.length;
        // The long form needs one byte per 8 significant bits of length, plus a leading count
        // byte. Length 300 has 9 significant bits, so (9 + 7) / 8 = 1 byte and 2 length bytes in
        // all.
        int lengthBytes = length < 128 ? 1 : 1 + (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
        byte[] der = new byte[1 + lengthBytes + length];
        der[0] = 6;
        if (length < 128) {
            der[1] = (byte) length;
        } else {
            der[1] = (byte) (0x80 | (lengthBytes - 1));
            // Writes the length big-endian. For 300 (0x012C): der[1] = 0x82, der[2] = 0x01, der[3]
            // = 0x2C.
            for (int i = lengthBytes - 1, shift = 0; i >= 1; i--, shift += 8) {
                der[1 + i] = (byte) (length >>> shift);
            }
        }
        System.arraycopy(body, 0, der, 1 + lengthBytes, length);
        return der;
    }

    /** The content bytes (without tag and length). */
    public final synchronized byte[] getContents() {
        if (contents == null) {
            try {
                byte[] der = new ASN1ObjectIdentifier(id).getEncoded();
                int offset = 2;
                // getEncoded returns tag, length and content; for a long-form length, the low bits
                // of der[1] count the extra length bytes to skip.
                if ((der[1] & 0x80) != 0) {
                    offset += der[1] & 0x7f;
                }
                byte[] body = new byte[der.length - offset];
                System.arraycopy(der, offset, body, 0, body.length);
                contents = body;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return contents;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength(boolean withTag) {
        return StreamAdapter.sizeWithFlag(getContents().length, withTag);
    }

    @Override
    public final void encode(StreamAdapter out, boolean withTag) {
        out.writeBytesWithHeader(6, withTag, getContents());
    }

    @Override
    public final boolean equalsValue(AbstractValue other) {
        return other instanceof ObjectIdentifier && id.equals(((ObjectIdentifier) other).id);
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }

    @Override
    public final String toString() {
        return id;
    }
}
