package unnamed;

public final class Iso2022HebrewDetector extends Utf32Detector {
    @Override
    public final String getCharsetName() {
        return "UTF-32LE";
    }

    /** Little-endian: the last byte is most significant, e.g. 00 F6 01 00 gives 0x1F600. */
    @Override
    public final int readCodePoint(byte[] data, int pos) {
        return ((data[pos + 3] & 255) << 24) | ((data[pos + 2] & 255) << 16) | ((data[pos + 1] & 255) << 8)
                | (data[pos] & 255);
    }
}
