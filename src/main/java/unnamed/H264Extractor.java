package unnamed;

/** Extractor for file type 12 (WAV): media3's WavExtractor. */
public final class H264Extractor extends Media3ExtractorAdapter {

    public H264Extractor() {
        super(new androidx.media3.extractor.wav.WavExtractor());
    }
}
