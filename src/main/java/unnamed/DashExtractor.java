package unnamed;

/** Extractor for file type 14 (JPEG, motion photos included): media3's JpegExtractor with the given flags. */
public final class DashExtractor extends Media3ExtractorAdapter {

    public DashExtractor(int flags) {
        super(new androidx.media3.extractor.jpeg.JpegExtractor(flags));
    }
}
