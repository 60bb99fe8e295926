package unnamed;

/** A single-byte charset: ISO-8859-1 for variant 0, else windows-1251. */
public final class Iso2022ShiftInDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022ShiftInDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return variant == 0 ? "ISO-8859-1" : "windows-1251";
    }
}
