package unnamed;

/** UTF-8: a lead byte 0xC2-0xF4 followed by its 1 to 3 trail bytes 0x80-0xBF. */
public final class Iso2022AsciiDetector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "UTF-8";
    }

    @Override
    public final int trailCount(int lead) {
        return lead < 0x80 ? 0 : lead < 0xc2 || lead > 0xf4 ? -1 : lead >= 0xf0 ? 3 : lead >= 0xe0 ? 2 : 1;
    }

    @Override
    public final boolean isTrailByte(int b) {
        return b >= 0x80 && b <= 0xbf;
    }
}
