package unnamed;

/** Extractor for file type 0 (AC-3): media3's Ac3Extractor. */
public final class AmrExtractor extends Media3ExtractorAdapter {

    public AmrExtractor() {
        super(new androidx.media3.extractor.ts.Ac3Extractor());
    }
}
