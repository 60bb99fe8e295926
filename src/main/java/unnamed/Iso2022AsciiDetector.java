package unnamed;

/** UTF-8: a lead byte 0xC2-0xF4 followed by its 1 to 3 trail bytes 0x80-0xBF. */
public final class Iso2022AsciiDetector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "UTF-8";
    }

    @Override
    public final boolean readSjisChar(DecodeState state, Iso2022Decoder decoder) {
        state.invalidTrail = false;
        int lead = state.readByte(decoder);
        state.code = lead;
        if (lead < 0) {
            state.invalid = true;
            return false;
        }
        int trailCount = lead >= 0xf0 && lead <= 0xf4 ? 3 : lead >= 0xe0 ? 2 : lead >= 0xc2 ? 1 : 0;
        if (lead >= 0x80 && trailCount == 0 || lead > 0xf4) {
            state.invalidTrail = true;
        }
        for (int i = 0; i < trailCount; i++) {
            int trail = state.readByte(decoder);
            if (trail < 0x80 || trail > 0xbf) {
                state.invalidTrail = true;
                break;
            }
            state.code = (state.code << 8) | trail;
        }
        return true;
    }
}
