/*
 * Scores how likely the pending bytes are UTF-32 by decoding each whole 4-byte unit through the
 * subclass's readCodePoint and counting valid versus invalid code points. A leading U+FEFF raises
 * confidence; null comes back when fewer than four bytes are pending or the counts give zero
 * confidence.
 */
package unnamed;

public abstract class Utf32Detector extends BaseDecoder2 {
    public abstract int readCodePoint(byte[] bytes, int i);

    public Utf32Detector() {
    }

    @Override
    public final EncodingMatch detectEncoding(Iso2022Decoder detector) {
        byte[] bytes = detector.pending;
        // Rounding down to a multiple of 4 drops a trailing partial unit, so 10 pending bytes
        // check only 8.
        int length = detector.pendingLength / 4 * 4;
        if (length != 0) {
            int confidence = 0;
            boolean hasBom = readCodePoint(bytes, 0) == 65279;
            int invalid = 0;
            int valid = 0;
            for (int i = 0; i < length; i += 4) {
                int codePoint = readCodePoint(bytes, i);
                // Counts as valid when below U+10FFFF and not a surrogate
                if (codePoint >= 0 && codePoint < 1114111 && (codePoint < 55296 || codePoint > 57343)) {
                    valid++;
                } else {
                    invalid++;
                }
            }
            // The BOM unit itself counts as valid. With a BOM, 21 valid and 2 invalid give 80;
            // without one, 21 and 2 give 25, 2 and 0 give 80, 5 and 0 give 100.
            if (hasBom && invalid == 0) {
                confidence = 100;
            } else if (hasBom && valid > invalid * 10) {
                confidence = 80;
            } else if (valid > 3 && invalid == 0) {
                confidence = 100;
            } else if (valid > 0 && invalid == 0) {
                confidence = 80;
            } else if (valid > invalid * 10) {
                confidence = 25;
            }
            if (confidence != 0) {
                return new EncodingMatch(detector, this, confidence);
            }
        }
        return null;
    }
}
