package unnamed;

import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleParser;

/** The standard subtitle parsers (SubRip, WebVTT, TTML, SSA, ...): media3's {@link DefaultSubtitleParserFactory}. */
public final class be3 implements hz4 {
    public final DefaultSubtitleParserFactory factory = new DefaultSubtitleParserFactory();

    @Override
    public boolean e(vr1 format) {
        return format != null && factory.supportsFormat(format.format);
    }

    @Override
    public int z(vr1 format) {
        return factory.getCueReplacementBehavior(format.format);
    }

    @Override
    public jz4 r(vr1 format) {
        SubtitleParser parser = factory.create(format.format);
        return new jz4() {
            @Override
            public void writeBytes(byte[] data, int offset, int length, ParseOptions options, ObjectConsumer output) {
                parser.parse(data, offset, length, options.toOutputOptions(), output::accept);
            }

            @Override
            public void reset() {
                parser.reset();
            }

            @Override
            public int getSize() {
                return parser.getCueReplacementBehavior();
            }
        };
    }
}
