/*
 * Recognizes WebP input and hands the actual extraction to an AvifImageReader set up with the
 * image/webp MIME type. sniff reads two 4-byte big-endian values into the shared scratch buffer
 * and accepts only when both match, while read, seek and setOutput pass straight to the delegate,
 * and release does nothing.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.PositionHolder;

public final class WebpExtractor implements MediaExtractor2 {

    /**
     * Buffer reused by every sniff call; reset(4) sets its limit to 4 and its position to 0 before
     * each read.
     */
    public final ParsableByteArray scratch;

    public final AvifImageReader delegate;

    public WebpExtractor() {
        ParsableByteArray parsableByteArray = new ParsableByteArray(4);
        this.scratch = parsableByteArray;
        this.delegate = new AvifImageReader(-1, "image/webp", -1);
    }

    @Override
    public final void release() { }

    @Override
    public final int read(ExtractorInput input, PositionHolder positionHolder) {
        return this.delegate.read(input, positionHolder);
    }

    // Accepts a "RIFF" container whose form type is "WEBP"
    @Override
    public final boolean sniff(ExtractorInput extractorInput) {
        ParsableByteArray parsableByteArray = this.scratch;
        parsableByteArray.reset(4);
        byte[] bArr = parsableByteArray.getData();
        // Requires a DefaultExtractorInput; any other ExtractorInput makes this cast throw.
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
        defaultExtractorInput.tryReadAll(0, 4, false, bArr);
        if (parsableByteArray.readUnsignedInt() == 1380533830L) {
            // The second value is read only when the first matched, after advanceBuffered moves by
            // 4.
            defaultExtractorInput.advanceBuffered(4, false);
            parsableByteArray.reset(4);
            defaultExtractorInput.tryReadAll(0, 4, false, parsableByteArray.getData());
            if (parsableByteArray.readUnsignedInt() == 1464156752L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public final void setOutput(Connector output) {
        this.delegate.setOutput(output);
    }
}
