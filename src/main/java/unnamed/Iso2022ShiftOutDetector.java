package unnamed;

/** A single-byte charset: ISO-8859-2 for variant 0, else windows-1256. */
public final class Iso2022ShiftOutDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022ShiftOutDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return variant == 0 ? "ISO-8859-2" : "windows-1256";
    }
}
