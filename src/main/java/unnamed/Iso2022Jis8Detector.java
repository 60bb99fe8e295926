package unnamed;

/** The EBCDIC Hebrew charset IBM424, right to left. */
public final class Iso2022Jis8Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Jis8Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "IBM424_rtl";
    }
}
