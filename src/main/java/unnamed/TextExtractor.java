package unnamed;

/** Extractor for file type 7 (MP3): media3's Mp3Extractor with the given flags. */
public final class TextExtractor extends Media3ExtractorAdapter {

    public TextExtractor(int flags) {
        super(new androidx.media3.extractor.mp3.Mp3Extractor(flags));
    }
}
