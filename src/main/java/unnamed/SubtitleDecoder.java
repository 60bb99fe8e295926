/*
 * Extracts a whole subtitle file. It reads the entire input into a growing buffer, hands it once
 * to the jz4 parser with a CallbackAdapter2 that refers back to this decoder, then sorts the
 * collected cues and records their times. State goes 0 to 1 on setOutput, 1 to 2 when reading
 * starts, and 2 to 4 after parsing; 5 means released. seek moves 2 back to 1 and 4 to 3, where the
 * input is skipped and cues from the seek point onward are written again as samples. read returns
 * 0 to be called again and -1 once done.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.common.util.ParsableByteArray;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class SubtitleDecoder implements MediaExtractor2 {
    public final ParsableByteArray scratch;
    public final Format format;
    public final ArrayList cues;
    public final jz4 parser;
    public int state;
    public TrackSink output;
    /**
     * Holds the raw file bytes during state 2, with bufferLength counting the valid ones; after
     * parsing it is replaced by the shared empty array.
     */
    public byte[] buffer;
    public int bufferLength;
    /**
     * Timestamps copied from the sorted cues one to one, searched to find where re-emission starts
     * after a seek.
     */
    public long[] cueTimesUs;
    /**
     * -9223372036854775807 means no seek has happened, so parsing covers all cues and re-emission
     * starts at index 0.
     */
    public long seekTimeUs;

    public SubtitleDecoder(jz4 parser, Format format) {
        this.parser = parser;
        this.buffer = Constants.EMPTY_BYTE_ARRAY;
        this.scratch = new ParsableByteArray();
        Format cuesFormat = null;
        // A null input format leaves format null, and setOutput then sets no track format or seek
        // map.
        if (format != null) {
            Format.Builder formatBuilder = format.buildUpon();
            formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("application/x-media3-cues"));
            // The incoming sample MIME type is kept as the codecs string of the new cues format.
            formatBuilder.setCodecs(format.sampleMimeType);
            formatBuilder.setCueReplacementBehavior(parser.getSize());
            cuesFormat = formatBuilder.build();
        }
        this.format = cuesFormat;
        this.cues = new ArrayList();
        this.state = 0;
        this.cueTimesUs = Constants.EMPTY_LONG_ARRAY;
        this.seekTimeUs = -9223372036854775807L;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        // We can't sniff for subtitles, so return true unconditionally.
        return true;
    }

    @Override
    public final void seek(long position, long timeUs) {
        int i = this.state;
        // Seeking is only allowed after setOutput and before release.
        AppUtils2.checkCondition(i != 0 && i != 5);
        long desiredTimeUs = timeUs;
        this.seekTimeUs = desiredTimeUs;
        int currentState = this.state;
        // A seek during reading (2) restarts buffering from scratch in state 1. A seek after
        // parsing (4) goes to 3, so the stored cues are replayed without parsing again.
        if (currentState == 2) {
            this.state = 1;
        } else if (currentState == 4) {
            this.state = 3;
        }
    }

    @Override
    public final void release() {
        int i = this.state;
        // A second release returns early and does not reset the parser again.
        if (i == 5) {
            return;
        }
        this.parser.reset();
        this.state = 5;
    }

    @Override
    public final void setOutput(Connector output) {
        boolean z = true;
        // setOutput is allowed only once, in the initial state 0.
        if (this.state != 0) {
            z = false;
        }
        AppUtils2.checkCondition(z);

        TrackSink output2 = output.openChannel(0,3);
        this.output = output2;
        Format format = this.format;
        if (format != null) {
            output2.setFormat(format);
            output.reset();
            // The seek map has one point, at time 0 and byte 0.
            output.submit(new FixedSeekMap(-9223372036854775807L, new long[]{0}, new long[]{0}));
        }
        this.state = 1;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws ParserException {
        int readLength;
        int i = this.state;
        AppUtils2.checkCondition(i != 0 && i != 5);

        // The first pass sizes the buffer to the input length when known, else to 1024 bytes, and
        // reallocates only if that is larger than the current buffer.
        if (this.state == 1) {
            long lengthValue = input.getLength();
            if (lengthValue != -1) {
                readLength = IntentFactory.checkedCast(lengthValue);
            } else {
                readLength = 1024;
            }
            if (readLength > buffer.length) {
                buffer = new byte[readLength];
            }
            this.bufferLength = 0;
            this.state = 2;
        }
        if (this.state == 2) {
            byte[] data = this.buffer;
            int dataLength = data.length;

            // A full buffer grows by 1024 bytes. For example, 2500 bytes of unknown length grow
            // the 1024-byte buffer to 2048 and then 3072 before end of input is seen.
            if (dataLength == this.bufferLength) {
                data = Arrays.copyOf(data, dataLength + 1024);
                this.buffer = data;
            }
            int offset = this.bufferLength;
            int index = 0;

            // Each call reads once and returns 0 unless parsing finished, so the caller keeps
            // calling read until the whole file is in.
            int bytesRead = input.read(data, offset, data.length - offset);
            if (bytesRead != -1) {
                this.bufferLength += bytesRead;
            }
            long lengthValue = input.getLength();
            // Parsing starts once all bytes are in: either the count equals a known length, or the
            // input reports end with -1.
            if ((lengthValue != -1 && this.bufferLength == lengthValue) || bytesRead == -1) {
                try {
                    long seekTime = this.seekTimeUs;
                    // After a seek the parser gets the seek time with a flag set; otherwise it
                    // gets ParseOptions.ALL.
                    ParseOptions outputOption = seekTime != -9223372036854775807L ? new ParseOptions(seekTime, true) : ParseOptions.ALL;
                    this.parser.writeBytes(this.buffer, 0, this.bufferLength, outputOption, new CallbackAdapter2(14, this));
                    Collections.sort(this.cues);
                    this.cueTimesUs = new long[this.cues.size()];
                    while (index < this.cues.size()) {
                        this.cueTimesUs[index] = ((TimestampedBytes) this.cues.get(index)).timestamp;
                        index++;
                    }
                    this.buffer = Constants.EMPTY_BYTE_ARRAY;
                } catch (RuntimeException e) {
                    throw ParserException.wrap(e, "SubtitleParser failed.");
                }
                this.state = 4;
            }
        }
        if (this.state == 3) {
            long lengthValue = input.getLength();
            int skipAvailable;

            if (lengthValue != -1) {
                skipAvailable = IntentFactory.checkedCast(lengthValue);
            } else {
                skipAvailable = 1024;
            }
            // Skips input in chunks until skipAvailable returns -1. Only then are the cues
            // emitted, from the index binarySearchFloor finds for the seek time, or from 0 when no
            // seek time is set.
            int skipped = input.skipAvailable(skipAvailable);
            if (skipped == -1) {
                long seekTime = this.seekTimeUs;
                int startIndex = seekTime == -9223372036854775807L ? 0 : Constants.binarySearchFloor(this.cueTimesUs, seekTime, true);
                for (readLength = startIndex; readLength < this.cues.size(); readLength++) {
                    emitCue((TimestampedBytes) this.cues.get(readLength));
                }
                this.state = 4;
            }
        }
        // -1 tells the caller the input is finished; 0 asks for another call.
        if (this.state == 4) {
            return -1;
        }
        return 0;
    }

    // Internal methods.

    public final void emitCue(final TimestampedBytes cue) {
        // Writes the whole cue payload as one sample through the scratch array, then commits it at
        // the cue's timestamp with flags 1, the payload length as size and offset 0.
        int length = cue.data.length;
        byte[] data = cue.data;
        int length2 = data.length;
        ParsableByteArray parsableByteArray = this.scratch;
        parsableByteArray.reset(data, length2);
        this.output.writeSample(length, this.scratch);
        this.output.commitSample(cue.timestamp, 1, length, 0, null);
    }


}
