/*
 * Guesses UTF-16BE from at most the first 30 pending bytes, scoring each code unit through
 * nextConfidence from a start of 10.
 */
package unnamed;

/** UTF-16 big endian: byte pairs read most significant first, or a FE FF byte order mark. */
public final class Iso2022Latin1Detector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "UTF-16BE";
    }

    @Override
    public final DetectionResult probe(Iso2022Decoder input) {
        final byte[] buf = input.pending;
        final int limit = Math.min(buf.length, 30);
        int confidence = 10;
        // Stopping at limit - 1 leaves an odd trailing byte unread, so buf[i + 1] stays in range.
        for (int i = 0; i < limit - 1; i += 2) {
            int codeUnit = (buf[i] & 255) << 8 | buf[i + 1] & 255;
            if (i == 0 && codeUnit == 0xfeff) {
                confidence = 100;
                break;
            }
            confidence = nextConfidence(codeUnit, confidence);
            if (confidence == 0 || confidence == 100) {
                break;
            }
        }
        // With fewer than 4 bytes a guess is dropped unless it reached 100, so FE FF alone still
        // gives 100.
        int result = limit >= 4 || confidence >= 100 ? confidence : 0;
        return result > 0 ? new DetectionResult(input, this, result) : null;
    }
}
