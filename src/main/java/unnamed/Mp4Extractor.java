package unnamed;

/** Extractor for file type 5 (FLV): media3's FlvExtractor. */
public final class Mp4Extractor extends Media3ExtractorAdapter {

    public Mp4Extractor() {
        super(new androidx.media3.extractor.flv.FlvExtractor());
    }
}
