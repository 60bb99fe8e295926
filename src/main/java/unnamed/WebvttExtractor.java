package unnamed;

/** Extractor for file type 9 (Ogg): media3's OggExtractor. */
public final class WebvttExtractor extends Media3ExtractorAdapter {

    public WebvttExtractor() {
        super(new androidx.media3.extractor.ogg.OggExtractor());
    }
}
