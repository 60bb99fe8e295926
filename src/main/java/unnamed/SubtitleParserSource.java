package unnamed;

import androidx.media3.extractor.text.SubtitleParser;

/** A media3 subtitle parser as a jz4 parser: what a subtitle parser lookup resolves a format to. */
public final class SubtitleParserSource implements jz4, ResolvedSource {
    public final SubtitleParser parser;

    public SubtitleParserSource(SubtitleParser parser) {
        this.parser = parser;
    }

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
}
