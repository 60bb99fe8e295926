package unnamed;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.SubtitleParser;

/** A ResourceLookup of formats to subtitle parsers, as the parser factory media3's extractors take. */
public final class SubtitleParserFactoryAdapter implements SubtitleParser.Factory {
    public final ResourceLookup lookup;

    public SubtitleParserFactoryAdapter(ResourceLookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public boolean supportsFormat(Format format) {
        return this.lookup.isAvailable(format);
    }

    @Override
    public int getCueReplacementBehavior(Format format) {
        return this.lookup.getPriority(format);
    }

    @Override
    public SubtitleParser create(Format format) {
        // The lookup resolves a supported format to a parser.
        return ((jz4) this.lookup.resolve(format)).asSubtitleParser();
    }
}
