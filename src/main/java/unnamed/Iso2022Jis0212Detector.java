package unnamed;

/** GB18030 (two-byte form): a lead byte 0x81-0xFE takes a trail byte 0x40-0x7E or 0x80-0xFE. */
public final class Iso2022Jis0212Detector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "GB18030";
    }

    @Override
    public final int trailCount(int lead) {
        return lead >= 0x81 && lead <= 0xfe ? 1 : 0;
    }

    @Override
    public final boolean isTrailByte(int b) {
        return (b >= 0x40 && b <= 0x7e) || (b >= 0x80 && b <= 0xfe);
    }
}
