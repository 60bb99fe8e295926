/*
 * Holds a bit-string value as a boolean array, unpacking the given bytes most significant bit
 * first and dropping the trailing padding bits of the last byte.
 */
package unnamed;

import java.util.Arrays;

/* This Class purpose is to unpack byte array into bits and extract corresponding booleans*/
public final class BitStringValue extends Asn1Value {
    public final boolean[] bits;
    public final int padding;

    public BitStringValue(Asn1Tag tagg, byte[] bytes, int ppadding) {
        super(tagg, bytes);
        this.padding = ppadding;
        // Example: two bytes with padding 3 give 13 bits; bit k is read from byte k/8 at position
        // 7 - k%8, so bit 0 tests 0x80 of the first byte.
        int n11 = bytes.length * 8 - ppadding;
        boolean[] arrbl = new boolean[n11];
        for (int k = 0; k < n11; ++k) {
            byte b = bytes[k / 8];
            int bitOffset = 7 - k % 8;
            boolean bl = (b & 1 << bitOffset) != 0;
            arrbl[k] = bl;
        }
        this.bits = arrbl;
    }

    @Override
    public final Object getValue() {
        boolean[] arrbl = this.bits;
        // Returns a copy, so changes to the result never reach the bits field.
        boolean[] result = Arrays.copyOf(arrbl, arrbl.length);
        return result;
    }

    @Override
    public final String valueString() {
        String boolsJavarepresentation = Arrays.toString(this.bits);
        return boolsJavarepresentation;
    }
}
