package unnamed;

/** EUC-KR, read by the EUC character reader. */
public final class Iso2022JisRomanDetector extends SjisScanner {
    @Override
    public final String getCharsetName() {
        return "EUC-KR";
    }
}
