package unnamed;

/** Extractor for file type 3 (AMR): media3's AmrExtractor. */
public final class Mp3Extractor extends Media3ExtractorAdapter {

    public Mp3Extractor() {
        super(new androidx.media3.extractor.amr.AmrExtractor());
    }
}
