package unnamed;

import org.tukaani.xz.simple.ARMThumb;

/** The ARM Thumb branch converter of the XZ library. */
public final class JumpFilter implements InstructionFilter {
    private final ARMThumb filter;

    public JumpFilter(int startOffset, boolean encoder) {
        this.filter = new ARMThumb(encoder, startOffset);
    }

    @Override
    public int rewrite(byte[] buffer, int start, int length) {
        return filter.code(buffer, start, length);
    }
}
