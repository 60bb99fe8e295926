package unnamed;

/** Big5: a lead byte 0x81-0xFE takes a trail byte 0x40-0x7E or 0xA1-0xFE. */
public final class Iso2022Gb2312Detector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "Big5";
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
        if (lead >= 0x81 && lead <= 0xfe) {
            int trail = state.readByte(decoder);
            state.code = (lead << 8) | trail;
            if (!((trail >= 0x40 && trail <= 0x7e) || (trail >= 0xa1 && trail <= 0xfe))) {
                state.invalidTrail = true;
            }
        }
        return true;
    }
}
