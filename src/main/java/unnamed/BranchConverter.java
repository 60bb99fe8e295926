/*
 * Rewrites x86 branch targets through XZ's X86 filter, which tracks the stream position from
 * startOffset across calls; encoder chooses encoding or decoding.
 */
package unnamed;

import org.tukaani.xz.simple.X86;

/** The x86 branch converter of the XZ library. */
public final class BranchConverter implements InstructionFilter {
    private final X86 filter;

    public BranchConverter(int startOffset, boolean encoder) {
        this.filter = new X86(encoder, startOffset);
    }

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        // Returns how many bytes were converted.
        return filter.code(buffer, start, length);
    }
}
