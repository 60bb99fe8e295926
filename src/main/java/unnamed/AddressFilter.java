/*
 * Wraps the XZ SPARC branch converter so callers reach it through InstructionFilter's rewrite
 * method.
 */
package unnamed;

import org.tukaani.xz.simple.SPARC;

/** The SPARC branch converter of the XZ library. */
public final class AddressFilter implements InstructionFilter {
    private final SPARC filter;

    public AddressFilter(int startOffset, boolean encoder) {
        this.filter = new SPARC(encoder, startOffset);
    }

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        // Returns how many bytes were converted; trailing bytes short of a whole instruction are
        // left for the next call.
        return filter.code(buffer, start, length);
    }
}
