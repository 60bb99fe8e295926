package unnamed;

/** The EBCDIC Hebrew charset IBM424, left to right. */
public final class Iso2022Jis8AltDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Jis8AltDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "IBM424_ltr";
    }
}
