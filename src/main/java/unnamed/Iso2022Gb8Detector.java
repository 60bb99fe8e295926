package unnamed;

/** The EBCDIC Arabic charset IBM420, right to left. */
public final class Iso2022Gb8Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Gb8Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "IBM420_rtl";
    }
}
