package unnamed;

/** EUC-JP, read by the EUC character reader. */
public final class Iso2022JisKanaDetector extends SjisScanner {
    @Override
    public final String getCharsetName() {
        return "EUC-JP";
    }
}
