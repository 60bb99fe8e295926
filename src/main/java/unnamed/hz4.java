package unnamed;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.SubtitleParser;

/**
 * Makes subtitle parsers for formats it supports: e tells whether a format is supported, z its
 * cue replacement behaviour, r makes the parser. It is also a media3 {@link SubtitleParser.Factory}.
 */
public interface hz4 extends SubtitleParser.Factory {
    boolean e(vr1 format);

    int z(vr1 format);

    jz4 r(vr1 format);

    @Override
    default boolean supportsFormat(Format format) {
        return e(new vr1(format));
    }

    @Override
    default int getCueReplacementBehavior(Format format) {
        return z(new vr1(format));
    }

    @Override
    default SubtitleParser create(Format format) {
        return r(new vr1(format)).asSubtitleParser();
    }
}
