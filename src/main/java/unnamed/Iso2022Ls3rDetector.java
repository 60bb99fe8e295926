package unnamed;

/** The single-byte Hebrew charset ISO-8859-8 (visual order). */
public final class Iso2022Ls3rDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Ls3rDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-8";
    }
}
