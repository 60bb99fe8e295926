package unnamed;

import androidx.media3.common.Format;

/**
 * The parser of an SSA track inside Matroska: its samples reach the libass track as they are
 * extracted (SsaTrackOutput), and libass draws them, so no cues are handed out here.
 */
public final class MatroskaSubtitleParser implements jz4 {
    @Override
    public void writeBytes(byte[] data, int offset, int length, ParseOptions options, ObjectConsumer output) {
    }

    @Override
    public void reset() {
    }

    @Override
    public int getSize() {
        return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE;
    }
}
