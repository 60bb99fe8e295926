package unnamed;

/** Joins the parts of a constructed bit string into one. */
public final class BitStringUtils {
    private BitStringUtils() {
    }

    /**
     * The contents of one bit string holding all parts' data in order: the pad-bit count of the
     * last part, then the data. Only the last part may have unused bits.
     */
    public static byte[] flatten(BitStringBase[] parts) {
        if (parts.length == 0) {
            return new byte[] {0};
        }
        int length = 1;
        for (int i = 0; i < parts.length; i++) {
            if (i < parts.length - 1 && parts[i].padBits() != 0) {
                throw new IllegalArgumentException("only the last nested bitstring can have padding");
            }
            length += parts[i].contents.length - 1;
        }
        byte[] joined = new byte[length];
        joined[0] = (byte) parts[parts.length - 1].padBits();
        int position = 1;
        for (BitStringBase part : parts) {
            System.arraycopy(part.contents, 1, joined, position, part.contents.length - 1);
            position += part.contents.length - 1;
        }
        return joined;
    }
}
