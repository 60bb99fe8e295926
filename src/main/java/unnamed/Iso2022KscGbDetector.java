package unnamed;

/** ISO-2022-CN, found by its escape sequences. */
public final class Iso2022KscGbDetector extends Iso2022JisX0208Detector {
    @Override
    public final String getCharsetName() {
        return "ISO-2022-CN";
    }
}
