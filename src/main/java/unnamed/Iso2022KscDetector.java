package unnamed;

/** ISO-2022-KR, found by its escape sequences. */
public final class Iso2022KscDetector extends Iso2022JisX0208Detector {
    @Override
    public final String getCharsetName() {
        return "ISO-2022-KR";
    }
}
