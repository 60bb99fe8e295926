/*
 * Turns a whole file into one sample. setOutput must run first: it opens the one channel, submits
 * an unseekable seek map and sets the format. Each read then copies up to 1024 bytes into the
 * channel and adds their count to sampleSize. At the end of input it commits that total as one
 * key-frame sample at time 0, and read returns -1 from then on.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.PositionHolder;

/**
 * Reads a whole image file as one key-frame sample of the given container MIME type. Sniffing
 * compares the first {@code signatureLength} bytes (at most two) with {@code signature}; callers
 * that pass -1 for both do their own sniffing.
 */
public final class AvifImageReader implements MediaExtractor2 {
    private static final int READ_LENGTH = 1024;

    private final int signature;
    private final String mimeType;
    private final int signatureLength;

    private TrackSink trackOutput;
    private int sampleSize;
    private boolean ended;

    public AvifImageReader(int signature, String mimeType, int signatureLength) {
        this.signature = signature;
        this.mimeType = mimeType;
        this.signatureLength = signatureLength;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        if (signature == -1 || signatureLength <= 0) {
            return false;
        }
        ParsableByteArray scratch = new ParsableByteArray(signatureLength);
        input.peekFully(scratch.getData(), 0, signatureLength);
        // Two bytes are read big-endian, so bytes 0x12 0x34 give 0x1234, which must equal
        // signature exactly.
        int value = signatureLength == 1 ? scratch.readUnsignedByte() : scratch.readUnsignedShort();
        return value == signature;
    }

    @Override
    public void setOutput(Connector output) {
        trackOutput = output.openChannel(0, 4);
        output.reset();
        output.submit(new UnseekableSeekMap(-9223372036854775807L));
        trackOutput.setFormat(new Format.Builder().setContainerMimeType(mimeType).build());
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        if (ended) {
            return -1;
        }
        int result = trackOutput.readData(input, READ_LENGTH, true);
        if (result == -1) {
            ended = true;
            // BUFFER_FLAG_KEY_FRAME
            trackOutput.commitSample(0L, 1, sampleSize, 0, null);
            sampleSize = 0;
        } else {
            sampleSize += result;
        }
        return 0;
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek to position 0, or any seek before the end, restarts the byte count; a seek
        // elsewhere after the end leaves ended set, so read keeps returning -1.
        if (position == 0 || !ended) {
            ended = false;
            sampleSize = 0;
        }
    }

    @Override
    public void release() {
    }
}
