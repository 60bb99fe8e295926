package unnamed;

/** Extractor for file type 19 (BMP): media3's BmpExtractor. */
public final class JpegExtractor extends Media3ExtractorAdapter {

    public JpegExtractor() {
        super(new androidx.media3.extractor.bmp.BmpExtractor());
    }
}
