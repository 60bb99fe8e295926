package unnamed;

/** A charset match found by a recognizer's detectEncoding. */
public final class EncodingMatch extends DetectionResult {
    public EncodingMatch(Iso2022Decoder input, BaseDecoder2 recognizer, int confidence) {
        super(input, recognizer, confidence);
    }
}
