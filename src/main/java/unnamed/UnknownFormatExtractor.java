/*
 * Extractor that claims any input and exposes it as one track with an unknown text format,
 * skipping over all the bytes without emitting samples.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.PositionHolder;
public final class UnknownFormatExtractor implements MediaExtractor2 {

    public final Format formatHolder;

    public UnknownFormatExtractor(Format format) {
        this.formatHolder = format;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        return true;
    }

    @Override
    public void setOutput(Connector output) {
        // Opens track 0, submits a seek map that does not allow seeking, and then calls reset on
        // the output. The track's format copies the given format but replaces its sample MIME type
        // with text/x-unknown, moving the original sample MIME type into the codecs field.
        TrackSink trackOutput = output.openChannel(0, 3);
        SeekMap3 seekMap = new UnseekableSeekMap(-9223372036854775807L);
        output.submit(seekMap);
        output.reset();
        Format format = this.formatHolder;
        Format.Builder formatBuilder = format.buildUpon();
        formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("text/x-unknown"));
        formatBuilder.setCodecs(format.sampleMimeType);
        Formats.outputFormat(formatBuilder, trackOutput);
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        int skipped = input.skipAvailable(Integer.MAX_VALUE);
        return skipped == -1 ? -1 : 0;
    }

}
