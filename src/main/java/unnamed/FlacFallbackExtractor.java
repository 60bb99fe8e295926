package unnamed;

/** Extractor for file type 4 (FLAC) when the FLAC extension is missing: media3's FlacExtractor. */
public final class FlacFallbackExtractor extends Media3ExtractorAdapter {

    public FlacFallbackExtractor() {
        super(new androidx.media3.extractor.flac.FlacExtractor());
    }
}
