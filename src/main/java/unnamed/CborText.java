/*
 * Wraps a Java string as a CBOR text string item; CborStringValue orders and compares it by its
 * UTF-8 bytes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** CBOR text string item (major type 3). */
public final class CborText extends CborStringValue {
    public final String value;

    public CborText(String value) {
        this.value = value;
    }

    @Override
    public int getMajorType() {
        return CborValue.majorTypeOf((byte) 0x60);
    }

    @Override
    public byte[] encodedContent() {
        // The bytes are encoded again on every call.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "\"" + value + "\"";
    }
}
