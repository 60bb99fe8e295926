/*
 * Gives ISO-8859-7 as the charset name; the variant does not change it.
 */
package unnamed;

/** The single-byte Greek charset ISO-8859-7. */
public final class Iso2022Ss3Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Ss3Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-7";
    }
}
