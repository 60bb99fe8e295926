package unnamed;

/** A charset that fits the input, with the recognizer that found it and its confidence (0-100). */
public class DetectionResult {
    public final Iso2022Decoder input;
    public final BaseDecoder2 recognizer;
    public final int confidence;

    public DetectionResult(Iso2022Decoder input, BaseDecoder2 recognizer, int confidence) {
        this.input = input;
        this.recognizer = recognizer;
        this.confidence = confidence;
    }

    public final String getName() {
        return this.recognizer.getCharsetName();
    }
}
