package unnamed;

/**
 * ISO-2022-JP: text that switches character sets with escape sequences. A sequence from
 * escapeSequences counts as a hit, any other ESC as a miss; the 7-bit shift bytes SI and SO count
 * as shifts.
 */
public class Iso2022JisX0208Detector extends BaseDecoder2 {
    public byte[][] escapeSequences = new byte[0][];

    @Override
    public String getCharsetName() {
        return "ISO-2022-JP";
    }

    @Override
    public final EncodingMatch detectEncoding(Iso2022Decoder input) {
        byte[] text = input.bytes;
        int length = input.position;
        int hits = 0;
        int misses = 0;
        int shifts = 0;
        for (int i = 0; i < length; i++) {
            if (text[i] == 0x1b) {
                boolean found = false;
                for (byte[] seq : this.escapeSequences) {
                    if (length - i >= seq.length && startsWith(text, i, seq)) {
                        found = true;
                        i += seq.length - 1;
                        break;
                    }
                }
                if (found) {
                    hits++;
                } else {
                    misses++;
                }
            } else if (text[i] == 0x0e || text[i] == 0x0f) {
                shifts++;
            }
        }
        if (hits == 0) {
            return null;
        }
        // Mostly known escapes give 100, less for each unknown one, and less when hits are few.
        int confidence = (100 * hits - 100 * misses) / (hits + misses);
        if (hits + shifts < 5) {
            confidence -= (5 - (hits + shifts)) * 10;
        }
        return confidence > 0 ? new EncodingMatch(input, this, confidence) : null;
    }

    private static boolean startsWith(byte[] text, int offset, byte[] seq) {
        for (int j = 1; j < seq.length; j++) {
            if (text[offset + j] != seq[j]) {
                return false;
            }
        }
        return true;
    }
}
