package unnamed;

/** A registered recognizer and whether it is used unless turned off. */
public final class DetectorEntry {
    public final BaseDecoder2 recognizer;
    public final boolean enabledByDefault;

    public DetectorEntry(BaseDecoder2 recognizer, boolean enabledByDefault) {
        this.recognizer = recognizer;
        this.enabledByDefault = enabledByDefault;
    }
}
