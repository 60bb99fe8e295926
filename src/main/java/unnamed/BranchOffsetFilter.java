/*
 * Rewrites 4-byte words that match a branch bit pattern by adding (when forward) or subtracting
 * (otherwise) each word's running stream position in their displacement bits. offset carries that
 * position from one call to the next.
 */
package unnamed;

public final class BranchOffsetFilter implements InstructionFilter {

    public int offset;

    public final boolean forward;

    public BranchOffsetFilter(int offset, boolean forward) {
        this.offset = offset;
        this.forward = forward;
    }

    @Override
    public int rewrite(byte[] data, int pos, int maxProcessLength) {
        int end = pos + maxProcessLength - 4;
        int base = pos;
        int i = base;
        while (i <= end) {
            boolean opcode = (data[i] & 0xFC) == 0x48;
            if (opcode) {
                boolean isBranch = (data[i + 3] & 0x03) == 0x01;
                if (isBranch) {
                    int oldInstruction = ArmInstructions.readInstruction(data, i);
                    int delta = i - base + offset;
                    if (!forward) {
                        delta = -delta;
                    }
                    // Only the bits under 0x03FFFFFC take the sum, and the 0x48000001 bits are
                    // forced back on. Example: offset 0, a word at pos+8, forward: the
                    // displacement grows by 8.
                    int newInstruction = (oldInstruction + delta) & 0x03FFFFFC | 0x48000001;
                    ArmInstructions.writeInstruction(data, i, newInstruction);
                }
            }
            i += 4;
        }
        // Only whole words are scanned, so maxProcessLength 10 returns 8 and leaves 2 bytes for
        // the next call.
        int filtered = i - base;
        offset += filtered;
        return filtered;
    }

}
