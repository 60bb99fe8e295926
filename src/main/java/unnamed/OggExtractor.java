package unnamed;

/** Extractor for file type 10 (MPEG-PS): media3's PsExtractor. */
public final class OggExtractor extends Media3ExtractorAdapter {

    public OggExtractor() {
        super(new androidx.media3.extractor.ts.PsExtractor());
    }
}
