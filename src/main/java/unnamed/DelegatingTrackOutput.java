/*
 * Stands between an extractor and a real track sink. setFormat merges the incoming format with
 * overrideFormat when one was given, then passes it on; reads and sample data go straight to
 * delegate, which must be set before any call. When a committed sample's time reaches startTimeUs,
 * delegate is replaced by discardOutput, so that sample and all later ones go to the discard
 * output.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;

public final class DelegatingTrackOutput implements TrackSink {

    public final DefaultResult discardOutput;
    public final int trackId;
    public final Format overrideFormat;

    public TrackSink delegate;
    public Format format;
    public long startTimeUs;

    public DelegatingTrackOutput(int extractorMode, int trackId, Format overrideFormat) {
        this.trackId = trackId;
        this.overrideFormat = overrideFormat;
        discardOutput = new DefaultResult();
    }

    @Override
    public final void setFormat(Format format) {
        this.format = overrideFormat != null ? format.withManifestFormatInfo(overrideFormat) : format;
        delegate.setFormat(this.format);
    }

    @Override
    public final int readData(InputStream2 input, int length, boolean allowEndOfInput) {
        return delegate.readSample(input, length, allowEndOfInput);
    }

    @Override
    public final void writeData(ParsableByteArray data, int length, int allowEndOfInput) {
        delegate.writeSample(length, data);
    }

    @Override
    public final void commitSample(
            long timeUs, int flags, int sampleSize, int remainingSize, ByteArrayKey cryptoData) {
        // The sentinel -9223372036854775807 disables the switch; e.g. with startTimeUs 5000, a
        // sample at 4999 goes to the delegate and one at 5000 is committed to discardOutput.
        if (startTimeUs != -9223372036854775807L && timeUs >= startTimeUs) {
            delegate = discardOutput;
        }
        delegate.commitSample(timeUs, flags, sampleSize, remainingSize, cryptoData);
    }

}
