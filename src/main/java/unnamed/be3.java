/*
 * Answers both the hz4 and the ResourceLookup questions from one DefaultSubtitleParserFactory: the
 * vr1-taking methods unwrap the Format and delegate to the Format-taking ones, which call the
 * factory.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;

/**
 * The standard subtitle parsers (SubRip, WebVTT, TTML, SSA, ...): media3's {@link DefaultSubtitleParserFactory},
 * also as the ResourceLookup of formats to parsers.
 */
public final class be3 implements hz4, ResourceLookup {
    public final DefaultSubtitleParserFactory factory = new DefaultSubtitleParserFactory();

    @Override
    public boolean e(vr1 format) {
        // A null wrapper counts as unsupported, and isAvailable also turns down a null Format, so
        // neither reaches the factory.
        return format != null && isAvailable(format.format);
    }

    @Override
    public int z(vr1 format) {
        return getPriority(format.format);
    }

    @Override
    public jz4 r(vr1 format) {
        return resolve(format.format);
    }

    @Override
    public boolean isAvailable(Format format) {
        return format != null && factory.supportsFormat(format);
    }

    @Override
    public int getPriority(Format format) {
        // The priority is media3's cue replacement behaviour constant for the format.
        return factory.getCueReplacementBehavior(format);
    }

    @Override
    public SubtitleParserSource resolve(Format format) {
        return new SubtitleParserSource(factory.create(format));
    }
}
