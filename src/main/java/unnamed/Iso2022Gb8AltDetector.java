package unnamed;

/** The EBCDIC Arabic charset IBM420, left to right. */
public final class Iso2022Gb8AltDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Gb8AltDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "IBM420_ltr";
    }
}
