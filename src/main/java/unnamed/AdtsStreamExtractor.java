package unnamed;

import androidx.media3.extractor.ts.AdtsExtractor;

/** The ADTS (AAC stream) extractor: media3's. */
public final class AdtsStreamExtractor extends Media3ExtractorAdapter {
    public AdtsStreamExtractor() {
        super(new AdtsExtractor());
    }
}
