/*
 * Reports ISO-8859-9 as its charset name, whatever variant it was built with.
 */
package unnamed;

/** The single-byte Turkish charset ISO-8859-9. */
public final class Iso2022Ksc7Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Ksc7Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-9";
    }
}
