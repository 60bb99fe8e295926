/*
 * Wraps another TrackSink and forwards every call unchanged, while also copying SSA subtitle
 * samples to a track of the subtitle handler. setFormat marks the sink as SSA and remembers the
 * track id; commitSample then parses each sample's start time from its comma-separated fields and
 * hands the remaining bytes to the matching AssTrack before forwarding the commit.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import io.github.peerless2012.ass.AssTrack;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SsaTrackOutput implements TrackSink {

    public static final Pattern TIMESTAMP_PATTERN = Pattern.compile("(?:(\\d+):)?(\\d+):(\\d+)[:.](\\d+)");

    // Marks a time that is not set.
    private static final long TIME_UNSET = -9223372036854775807L;

    public final TrackSink output;
    public final AssSubtitleHandler handler;
    public final SampleHolder sampleHolder;

    public boolean isSsa;
    public String trackId;

    public SsaTrackOutput(TrackSink output, AssSubtitleHandler handler, SampleHolder sampleHolder) {
        this.output = output;
        this.handler = handler;
        this.sampleHolder = sampleHolder;
    }

    /**
     * Returns the index just past the commaCount-th comma (byte 44), or 0 when commaCount is 0 or
     * there are too few commas; for the bytes 1,0:00:02.00,rest it gives 2 for one comma and 13
     * for two.
     */
    public static int indexAfterComma(byte[] subtitleData, int commaCount) {
        if (commaCount == 0) {
            return 0;
        }

        int startIndex = 0;

        for (int i = 0; i < subtitleData.length; i++) {
            if (subtitleData[i] == 44 && ++startIndex == commaCount) {
                return i + 1;
            }
        }

        return 0;
    }

    @Override
    public final void commitSample(long timeUs, int flags, int sampleSize, int offset, ByteArrayKey cryptoData) {
        if (isSsa && timeUs != TIME_UNSET) {
            ParsableByteArray sample = sampleHolder.buffer;

            // The time is taken from the field between the first and the second comma.
            int startIndex = indexAfterComma(sample.getData(), 1);
            int endIndex = indexAfterComma(sample.getData(), 2);
            // The field runs from startIndex to the byte before the second comma; for
            // 1,0:00:02.00,rest that is indices 2 to 11, the text 0:00:02.00.
            Checks.checkPositionIndexes(startIndex, endIndex - 1, sample.getData().length);
            String timeString = new String(sample.getData(), startIndex, endIndex - 1 - startIndex, StandardCharsets.UTF_8).trim();

            Matcher m = TIMESTAMP_PATTERN.matcher(timeString);

            long startTime = TIME_UNSET;

            if (m.matches()) {
                // Hours are optional and the last group counts hundredths: 0:01:02.50 gives
                // 60,000,000 plus 2,000,000 plus 500,000, so 62,500,000 us; without a match the
                // start stays unset.
                startTime = m.group(1) != null ? Long.parseLong(m.group(1)) * 3600000000L : 0L;
                startTime += Long.parseLong(m.group(2)) * 60000000L;
                startTime += Long.parseLong(m.group(3)) * 1000000L;
                startTime += Long.parseLong(m.group(4)) * 10000L;
            }

            AssTrack track = (AssTrack) handler.tracks.get(trackId);
            if (track != null) {
                // Both times go in as milliseconds, and the chunk is the sample bytes after the
                // second comma.
                track.readChunk(timeUs / 1000L, startTime / 1000L, sample.getData(), endIndex, sample.limit() - endIndex);
            }
        }

        // Every sample is forwarded, SSA or not, so the wrapped sink sees the full stream.
        output.commitSample(timeUs, flags, sampleSize, offset, cryptoData);
    }

    @Override
    public final void writeData(ParsableByteArray data, int length, int sampleDataPart) {
        output.writeData(data, length, sampleDataPart);
    }

    @Override
    public final int readData(InputStream2 input, int length, boolean allowEndOfInput) {
        return output.readData(input, length, allowEndOfInput);
    }

    @Override
    public final void setFormat(Format format) {
        // Either the sample or the container MIME type can mark the track as SSA; once set, isSsa
        // stays true.
        if (NameUtils.equalsNullSafe(format.sampleMimeType, "text/x-ssa") || NameUtils.equalsNullSafe(format.containerMimeType, "text/x-ssa")) {
            this.isSsa = true;
            this.trackId = format.id;
        }

        output.setFormat(format);
    }
}
