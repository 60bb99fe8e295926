/*
 * Runs the XZ library's ARM branch converter over buffers, encoding or decoding as the encoder
 * flag chooses, with addresses counted from startOffset.
 */
package unnamed;

import org.tukaani.xz.simple.ARM;

/** The ARM branch converter of the XZ library. */
public final class ArmFilter implements InstructionFilter {
    private final ARM filter;

    public ArmFilter(int startOffset, boolean encoder) {
        this.filter = new ARM(encoder, startOffset);
    }

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        return filter.code(buffer, start, length);
    }
}
