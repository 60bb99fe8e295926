package unnamed;

/** Extractor for file type 2 (ADTS AAC): media3's AdtsExtractor with the given flags. */
public final class Ac3Extractor extends Media3ExtractorAdapter {

    public Ac3Extractor(int flags) {
        super(new androidx.media3.extractor.ts.AdtsExtractor(flags));
    }
}
