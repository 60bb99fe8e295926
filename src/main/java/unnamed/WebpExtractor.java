package unnamed;

/**
 * Recognizes WebP data by its header and hands reading, seeking and output to an AvifImageReader
 * set up for "image/webp".
 */
public final class WebpExtractor implements MediaExtractor2 {

    public final ql3 scratch;

    public final AvifImageReader delegate;

    /**
     * Four bytes hold exactly one header tag, and the same buffer serves both checks in sniff.
     */
    public WebpExtractor() {
        ql3 parsableByteArray = new ql3(4);
        this.scratch = parsableByteArray;
        this.delegate = new AvifImageReader(-1, "image/webp", -1);
    }

    @Override
    public final void release() { }

    @Override
    public final int read(yi1 input, et3 positionHolder) {
        return this.delegate.read(input, positionHolder);
    }

    // Accepts a "RIFF" container whose form type is "WEBP"
    @Override
    public final boolean sniff(yi1 extractorInput) {
        ql3 parsableByteArray = this.scratch;
        parsableByteArray.K(4);
        byte[] bArr = parsableByteArray.a;
        iw0 defaultExtractorInput = (iw0) extractorInput;
        defaultExtractorInput.k(0, 4, false, bArr);
        // In a RIFF header a four-byte size field lies between this tag and the form type, so the
        // form type is read four bytes further on.
        if (parsableByteArray.C() == 1380533830L) {
            defaultExtractorInput.o(4, false);
            parsableByteArray.K(4);
            defaultExtractorInput.k(0, 4, false, parsableByteArray.a);
            if (parsableByteArray.C() == 1464156752L) {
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
