package unnamed;

/**
 * DIGITS[b] is the high hex digit of byte b (0-255) and DIGITS[b | 0x100] its low one, upper case.
 */
public final class HexTable {
    public static final char[] DIGITS = new char[512];

    static {
        String hex = "0123456789ABCDEF";
        for (int i = 0; i < 256; i++) {
            DIGITS[i] = hex.charAt(i >>> 4);
            DIGITS[i | 0x100] = hex.charAt(i & 0xF);
        }
    }

    private HexTable() {
    }
}
