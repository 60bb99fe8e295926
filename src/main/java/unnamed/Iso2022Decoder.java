/*
 * Builds, once at class load, a fixed ordered list of 28 detector entries, each pairing a detector
 * with a boolean. Three detectors get explicit escape-sequence tables assigned before
 * registration. The shift-in and shift-out detectors each appear twice, once constructed with 0
 * and once with 1. The instance fields are not read or written by any code here.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Iso2022Decoder {
    /**
     * Read-only after class initialization. Entries keep the order in which they were added below.
     */
    public static final List DECODERS;

    static {
        ArrayList detectors = new ArrayList();
        detectors.add(new DetectorEntry(new Iso2022AsciiDetector(), true));
        detectors.add(new DetectorEntry(new Iso2022Latin1Detector(), true));
        detectors.add(new DetectorEntry(new Utf16LeProber(), true));
        detectors.add(new DetectorEntry(new Utf32BeDecoder(), true));
        detectors.add(new DetectorEntry(new Iso2022HebrewDetector(), true));
        detectors.add(new DetectorEntry(new Iso2022ArabicDetector(), true));
        Iso2022JisX0208Detector jisX0208 = new Iso2022JisX0208Detector();
        // The sequence table is set on the detector's field directly, after construction and
        // before the detector is added. This table has 12 entries.
        jisX0208.escapeSequences = new byte[][]{{27, 36, 40, 67}, {27, 36, 40, 68}, {27, 36, 64}, {27, 36, 65}, {27, 36, 66}, {27, 38, 64},
                {27, 40, 66}, {27, 40, 72}, {27, 40, 73}, {27, 40, 74}, {27, 46, 65}, {27, 46, 70}};
        detectors.add(new DetectorEntry(jisX0208, true));
        Iso2022KscGbDetector kscGb = new Iso2022KscGbDetector();
        // This table has 11 entries.
        kscGb.escapeSequences = new byte[][]{{27, 36, 41, 65}, {27, 36, 41, 71}, {27, 36, 42, 72}, {27, 36, 41, 69}, {27, 36, 43, 73},
                {27, 36, 43, 74}, {27, 36, 43, 75}, {27, 36, 43, 76}, {27, 36, 43, 77}, {27, 78}, {27, 79}};
        detectors.add(new DetectorEntry(kscGb, true));
        Iso2022KscDetector ksc = new Iso2022KscDetector();
        // This detector gets a single-entry table.
        ksc.escapeSequences = new byte[][]{{27, 36, 41, 67}};
        detectors.add(new DetectorEntry(ksc, true));
        detectors.add(new DetectorEntry(new Iso2022Jis0212Detector(), true));
        detectors.add(new DetectorEntry(new Iso2022JisKanaDetector(), true));
        detectors.add(new DetectorEntry(new Iso2022JisRomanDetector(), true));
        detectors.add(new DetectorEntry(new Iso2022Gb2312Detector(), true));
        detectors.add(new DetectorEntry(new Iso2022ShiftInDetector(0), true));
        detectors.add(new DetectorEntry(new Iso2022ShiftOutDetector(0), true));
        detectors.add(new DetectorEntry(new Iso2022SingleShiftDetector(0), true));
        detectors.add(new DetectorEntry(new Iso2022Ss2Detector(1), true));
        detectors.add(new DetectorEntry(new Iso2022Ss3Detector(2), true));
        detectors.add(new DetectorEntry(new Iso2022Ls3Detector(3), true));
        detectors.add(new DetectorEntry(new Iso2022Ls3rDetector(3), true));
        detectors.add(new DetectorEntry(new Iso2022ShiftInDetector(1), true));
        detectors.add(new DetectorEntry(new Iso2022ShiftOutDetector(1), true));
        detectors.add(new DetectorEntry(new Iso2022Jis7Detector(), true));
        detectors.add(new DetectorEntry(new Iso2022Ksc7Detector(4), true));
        // The last four entries are registered with false. All 24 entries before them use true.
        detectors.add(new DetectorEntry(new Iso2022Jis8Detector(6), false));
        detectors.add(new DetectorEntry(new Iso2022Jis8AltDetector(6), false));
        detectors.add(new DetectorEntry(new Iso2022Gb8Detector(5), false));
        detectors.add(new DetectorEntry(new Iso2022Gb8AltDetector(5), false));
        // Callers get an unmodifiable view, so any attempt to add or remove entries throws
        // UnsupportedOperationException.
        DECODERS = Collections.unmodifiableList(detectors);
    }

    public ByteArrayInputStream input;
    public byte[] bytes;
    public short[] chars;
    public byte[] pending;
    public int position;
    public int pendingLength;
    public boolean done;
}
