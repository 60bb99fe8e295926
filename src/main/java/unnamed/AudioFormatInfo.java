/*
 * Payload reader state holding four sample rates, header-read and format-sent flags, and a format
 * code.
 */
package unnamed;

public final class AudioFormatInfo extends PayloadReader {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public boolean headerRead;
    public boolean formatSent;
    public int format;

    public AudioFormatInfo(int type, Object output) {
        super(type, output);
    }
}
