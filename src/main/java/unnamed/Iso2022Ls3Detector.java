package unnamed;

/** The single-byte Hebrew charset ISO-8859-8-I (logical order). */
public final class Iso2022Ls3Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Ls3Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-8-I";
    }
}
