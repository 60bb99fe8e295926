package unnamed;

import org.tukaani.xz.simple.RISCVDecoder;

/**
 * The RISC-V branch decoder of the XZ library; startOffset is set before the first call.
 */
public final class RelativeCallFilter implements InstructionFilter {
    public int startOffset;
    private RISCVDecoder filter;

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        if (filter == null) {
            filter = new RISCVDecoder(startOffset);
        }
        return filter.code(buffer, start, length);
    }
}
