/*
 * Big-endian UTF-32 variant: reports its charset name and builds each code point from four bytes,
 * most significant first.
 */
package unnamed;

public final class Utf32BeDecoder extends Utf32Detector {
  @Override
  public final String charsetName() {
    return "UTF-32BE";
  }

  @Override
  public final int readCodePoint(byte[] data, int pos) {
    // The caller must keep pos+3 inside data; bytes 00 01 F6 00 give 0x0001F600.
    return ((data[pos] & 255) << 24)
        | ((data[pos + 1] & 255) << 16)
        | ((data[pos + 2] & 255) << 8)
        | (data[pos + 3] & 255);
  }
}
