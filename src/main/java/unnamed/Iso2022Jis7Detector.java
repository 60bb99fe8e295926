package unnamed;

/** The single-byte Cyrillic charset KOI8-R. */
public final class Iso2022Jis7Detector extends BaseDecoder2 {
    @Override
    public final String getCharsetName() {
        return "KOI8-R";
    }
}
