package unnamed;

/**
 * RAR block types by code, as BaseHeader decodes them: code 1 (mark header) has the header byte
 * 0x72, code 2 (main header) 0x73, and so on up to code 10 (end of archive) at 0x7b.
 */
public final class HeaderBits {
    private HeaderBits() {
    }

    public static byte encode(int code) {
        return (byte) (0x71 + code);
    }

    public static boolean matches(byte headerByte, int code) {
        return headerByte == encode(code);
    }
}
