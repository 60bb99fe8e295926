/*
 * Builds one shared instance per byte value 0 to 255 when the class loads, each pairing the byte
 * with a two-character hex string taken from HexTable; ZERO is the cached instance for 0.
 */
package unnamed;

/**
 * Cached byte value with its two-character hex form.
 */
public final class ByteValue implements HexByte {

  public static final ByteValue[] VALUES = new ByteValue[256];
  static {
    for (int i = 0; i < VALUES.length; i++) {
      VALUES[i] = new ByteValue((byte) i);
    }
  }

  public static final ByteValue ZERO = VALUES[0];

  public final byte value;
  public final String hex;

  public ByteValue(final byte value) {
    // Masking with 0xff maps negative bytes into 128..255, so (byte) -1 uses index 255.
    final int index = value & 0xff;
    final char[] digits = HexTable.DIGITS;
    final char[] chars = new char[2];
    chars[0] = digits[index];
    // The second character comes from the table's upper half, since index | 0x100 equals index +
    // 256 for any index below 256.
    chars[1] = digits[index | 0x100];
    hex = new String(chars);
    this.value = value;
  }

  @Override
  public byte asByte() {
    return value;
  }

  @Override
  public String asHex() {
    return hex;
  }

  @Override
  public String toString() {
    return hex;
  }
}
