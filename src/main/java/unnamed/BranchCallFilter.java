package unnamed;

import org.tukaani.xz.simple.IA64;

/** The IA-64 (Itanium) branch converter of the XZ library. */
public final class BranchCallFilter implements InstructionFilter {
    private final IA64 filter;

    public BranchCallFilter(int startOffset, boolean encoder) {
        this.filter = new IA64(encoder, startOffset);
    }

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        return filter.code(buffer, start, length);
    }
}
