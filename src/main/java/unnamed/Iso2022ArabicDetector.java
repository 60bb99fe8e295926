package unnamed;

/** Shift_JIS: a lead byte 0x81-0x9F or 0xE0-0xEF takes a trail byte 0x40-0x7E or 0x80-0xFC. */
public final class Iso2022ArabicDetector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "Shift_JIS";
    }

    @Override
    public final int trailCount(int lead) {
        return (lead >= 0x81 && lead <= 0x9f) || (lead >= 0xe0 && lead <= 0xef) ? 1 : 0;
    }

    @Override
    public final boolean isTrailByte(int b) {
        return (b >= 0x40 && b <= 0x7e) || (b >= 0x80 && b <= 0xfc);
    }
}
