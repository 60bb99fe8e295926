/*
 * Reports ISO-8859-6 as its charset name, whatever variant it was constructed with.
 */
package unnamed;

/** The single-byte Arabic charset ISO-8859-6. */
public final class Iso2022Ss2Detector extends BaseDecoder2 {
    public final int variant;

    public Iso2022Ss2Detector(int variant) {
        this.variant = variant;
    }

    @Override
    public final String getCharsetName() {
        return "ISO-8859-6";
    }
}
