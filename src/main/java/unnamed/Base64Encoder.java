/*
 * Encodes bytes as Base64 text with a 64-character alphabet and '=' padding. Each full 3-byte
 * group becomes four characters, and a 1- or 2-byte tail goes to the base class's encodeChunk.
 */
package unnamed;

import java.io.IOException;

public final class Base64Encoder extends BaseEncoder {
  public Base64Encoder(String name, String chars) {
    super(
        new EncodingAlphabet(name, chars.toCharArray()),
        Character.valueOf('=')
    );
    // Rejects any alphabet whose length is not exactly 64.
    if (chars.length() != 64) {
      AppUtils2.checkArgument(false);
      throw null;
    }
  }

  @Override
  public void encodeBlock(StringBuilder target, byte[] data, int byteCount) throws IOException {
    AppHelpers.checkRangeIndexes(0, byteCount, data.length);
    EncodingAlphabet encodingAlphabet = this.alphabet;
    int offset = 0;
    while (byteCount >= 3) {
      // Packs three bytes big-endian into 24 bits. Masking with 255 stops negative bytes from
      // sign-extending. For example, 0x4D 0x61 0x6E gives 0x4D616E, which splits into 6-bit
      // indexes 19, 22, 5 and 46.
      int bits = (255 & data[offset]) << 16
          | (255 & data[offset + 1]) << 8
          | (255 & data[offset + 2]);
      char[] charBuffer = encodingAlphabet.chars;
      char[] alphabetChars = encodingAlphabet.chars;
      // The top index needs no mask because bits holds at most 24 bits.
      target.append(charBuffer[(bits >>> 18)]);
      target.append(alphabetChars[(bits >>> 12) & 0x3f]);
      target.append(alphabetChars[(bits >>> 6) & 0x3f]);
      target.append(alphabetChars[bits & 0x3f]);
      byteCount -= 3;
      offset += 3;
    }
    // True only when 1 or 2 bytes remain.
    if (offset < offset + byteCount) {
      encodeChunk(target, data, offset, byteCount);
    }
  }
}
