package unnamed;

/**
 * A charset recognizer of Iso2022Decoder: it names its charset and scores the decoder's input. The
 * default scoring reads the input a character at a time with readSjisChar and weighs the
 * multibyte characters read against the invalid ones.
 */
public abstract class BaseDecoder2 {

    /** The charset's name; a subclass overrides this or charsetName. */
    public String getCharsetName() {
        return charsetName();
    }

    public String charsetName() {
        return getCharsetName();
    }

    /** The match of input with this charset, or null when it does not fit. */
    public DetectionResult probe(Iso2022Decoder input) {
        return detectEncoding(input);
    }

    public EncodingMatch detectEncoding(Iso2022Decoder input) {
        DecodeState state = new DecodeState();
        int singleByte = 0;
        int multiByte = 0;
        int bad = 0;
        while (readSjisChar(state, input)) {
            if (state.invalidTrail) {
                bad++;
            } else if (state.code > 0xff) {
                multiByte++;
            } else {
                singleByte++;
            }
        }
        if (state.invalid && !state.done) {
            bad++;
        }
        int confidence;
        if (multiByte == 0) {
            // Plain single-byte text fits, weakly.
            confidence = singleByte > 0 && bad == 0 ? 10 : 0;
        } else if (bad * 10 >= multiByte) {
            confidence = 0;
        } else {
            confidence = Math.min(100, 30 + multiByte * 5 - bad * 20);
        }
        return confidence > 0 ? new EncodingMatch(input, this, confidence) : null;
    }

    /**
     * Reads one character into state: a lead byte and the trail bytes trailCount gives for it.
     * Returns false at the end of the input.
     */
    public boolean readSjisChar(DecodeState state, Iso2022Decoder decoder) {
        state.invalidTrail = false;
        int lead = state.readByte(decoder);
        state.code = lead;
        if (lead < 0) {
            state.invalid = true;
            return false;
        }
        int trailCount = trailCount(lead);
        if (trailCount < 0) {
            state.invalidTrail = true;
        }
        for (int i = 0; i < trailCount; i++) {
            int trail = state.readByte(decoder);
            state.code = (state.code << 8) | trail;
            if (!isTrailByte(trail)) {
                state.invalidTrail = true;
                break;
            }
        }
        return true;
    }

    /** How many trail bytes follow lead; -1 for a byte that cannot start a character. Here 0. */
    public int trailCount(int lead) {
        return 0;
    }

    public boolean isTrailByte(int b) {
        return true;
    }

    /**
     * The UTF-16 confidence after one more code unit: a NUL lowers it by 10, a Latin-1 printable
     * or a line feed raises it by 10, kept within 0 to 100.
     */
    public static int nextConfidence(int codeUnit, int confidence) {
        if (codeUnit == 0) {
            confidence -= 10;
        } else if ((codeUnit >= 0x20 && codeUnit <= 0xff) || codeUnit == 0x0a) {
            confidence += 10;
        }
        return Math.max(0, Math.min(100, confidence));
    }
}
