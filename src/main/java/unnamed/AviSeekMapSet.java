package unnamed;

import androidx.media3.extractor.avi.AviExtractor;

/** Extractor for file type 16 (AVI): media3's AviExtractor. */
public final class AviSeekMapSet extends Media3ExtractorAdapter {

    public AviSeekMapSet(int flags, ResourceLookup lookup) {
        super(new AviExtractor(flags, new SubtitleParserFactoryAdapter(lookup)));
    }
}
