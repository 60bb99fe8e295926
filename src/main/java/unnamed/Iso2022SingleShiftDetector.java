/*
 * Reports ISO-8859-5 as its charset name for any variant value passed in.
 */
package unnamed;

/** The single-byte Cyrillic charset ISO-8859-5. */
public final class Iso2022SingleShiftDetector extends BaseDecoder2 {
    public final int variant;

    public Iso2022SingleShiftDetector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-5";
    }
}
