/*
 * Holds a byte string as a value that encodes itself under tag 28 through StreamAdapter and
 * compares and hashes by byte content. toString renders the tag in hex (28 is 1C), then the length
 * in short or long form, then every content byte, so the three bytes 01 AB FF print as
 * #1C0301ABFF.
 */
package unnamed;

import java.util.Arrays;

public final class OctetStringValue extends AbstractValue {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public final byte[] bytes;

    public OctetStringValue(byte[] bArr) {
        this.bytes = bArr;
    }

    /**
     * Prints only the low 8 bits of i, high nibble first; a negative byte such as -1 still prints
     * FF because of the masks.
     */
    public static void appendHexByte(StringBuilder sb, int i) {
        char[] cArr = HEX_DIGITS;
        sb.append(cArr[(i >>> 4) & 15]);
        sb.append(cArr[i & 15]);
    }

    @Override // unnamed.AbstractValue
    public final boolean equalsValue(AbstractValue abstractValue) {
        if (abstractValue instanceof OctetStringValue) {
            return Arrays.equals(this.bytes, ((OctetStringValue) abstractValue).bytes);
        }
        return false;
    }

    @Override // unnamed.AbstractValue
    public final void encodeTo(StreamAdapter streamAdapter, boolean z) {
        streamAdapter.writeBytesWithHeader(28, z, this.bytes);
    }

    @Override
    public final int hashCode() {
        return ByteArrays.hashBytes(this.bytes);
    }

    @Override // unnamed.AbstractValue
    public final boolean isConstructed() {
        return false;
    }

    @Override // unnamed.AbstractValue
    public final int encodedLength(boolean z) {
        return StreamAdapter.sizeWithFlag(this.bytes.length, z);
    }

    @Override
    public final String toString() {
        byte[] bArr = this.bytes;
        int length = bArr.length;
        StringBuilder sb = new StringBuilder((StreamAdapter.countBytes(length) + length) * 2 + 3);
        sb.append("#1C");
        if (length >= 128) {
            // long form: 0x80 | number of length bytes, then the length bytes
            int i = length;
            int i2 = 5;
            byte[] bArr2 = new byte[5];
            int i3;
            // Fills bArr2 from the end with the length's bytes, least significant first, until
            // none remain; for length 300 (0x012C) it stores 2C at index 4 and 01 at index 3,
            // leaving i3 at 3.
            while (true) {
                i3 = i2 - 1;
                bArr2[i3] = (byte) i;
                i >>>= 8;
                if (i == 0) {
                    break;
                }
                i2 = i3;
            }
            int i4 = i3 - 1;
            // The prefix goes just before them: 0x80 | (5 - 3) gives 82, so length 300 prints as
            // 82012C.
            bArr2[i4] = (byte) (0x80 | (5 - i3));
            for (int i5 = i4; i5 < 5; i5++) {
                appendHexByte(sb, bArr2[i5]);
            }
        } else {
            appendHexByte(sb, length);
        }
        for (int i6 = 0; i6 < length; i6++) {
            appendHexByte(sb, bArr[i6]);
        }
        return sb.toString();
    }
}
