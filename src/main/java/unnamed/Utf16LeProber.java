/*
 * Scores the first 30 pending bytes, or fewer, as little-endian UTF-16 code units, returning a
 * detection result only for a positive score.
 */
package unnamed;

/**
 * UTF-16 Little Endian 检测器
 */
public final class Utf16LeProber extends BaseDecoder2 {

    @Override
    public final String getCharsetName() {
        return "UTF-16LE";
    }

    @Override
    public final DetectionResult probe(Iso2022Decoder input) {
        final byte[] buf = input.pending;
        final int limit = Math.min(buf.length, 30);
        int confidence = 10;
        int result = 0;
        // Stopping at limit - 1 keeps each pair in range; an odd trailing byte is ignored.
        for (int i = 0; i < limit - 1; i += 2) {
            int codeUnit = (buf[i + 1] & 255) << 8 | buf[i] & 255;
            if (i == 0) {
                // 字节顺序标记 (BOM)
                if (codeUnit == 65279) {
                    // FF FE followed by 00 00 scores 0; any other BOM scores 100.
                    confidence = (limit >= 4 && buf[2] == 0 && buf[3] == 0) ? 0 : 100;
                    break;
                }
            }
            confidence = nextConfidence(codeUnit, confidence);
            if (confidence == 0 || confidence == 100) {
                break;
            }
        }
        // Inputs under four bytes count only with full confidence.
        if (limit >= 4 || confidence >= 100) {
            result = confidence;
        }
        if (result > 0) {
            return new DetectionResult(input, this, result);
        }
        return null;
    }
}
