package unnamed;

/** Shift_JIS: a lead byte 0x81-0x9F or 0xE0-0xEF takes a trail byte 0x40-0x7E or 0x80-0xFC. */
public final class Iso2022ArabicDetector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "Shift_JIS";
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
        if ((lead >= 0x81 && lead <= 0x9f) || (lead >= 0xe0 && lead <= 0xef)) {
            int trail = state.readByte(decoder);
            state.code = (lead << 8) | trail;
            if (!((trail >= 0x40 && trail <= 0x7e) || (trail >= 0x80 && trail <= 0xfc))) {
                state.invalidTrail = true;
            }
        }
        return true;
    }
}
