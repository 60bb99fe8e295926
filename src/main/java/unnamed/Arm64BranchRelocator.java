/*
 * Rewrites ARM64 BL and ADRP instructions in place, scanning 4-byte words and subtracting each
 * word's stream position from its immediate field; offset carries that position across calls so
 * consecutive chunks continue the count.
 */
package unnamed;

public final class Arm64BranchRelocator implements InstructionFilter {

    public int offset;

    @Override
    public final int rewrite(byte[] buffer, int start, int length) {
        int last = length + start - 4;
        int position;
        for (position = start; position <= last; position += 4) {
            byte high = buffer[position + 3];
            if ((high & 0xfc) == 148) {
                // BL instruction
                ArmInstructions.writeInt(buffer, position,
                        ArmInstructions.readInt(buffer, position) + -(offset + position - start >>> 2) & 0x3ffffff | 0x94000000);
            } else if ((high & 0x9f) == 144) {
                // ADRP instruction
                int instruction = ArmInstructions.readInt(buffer, position);
                int address = instruction >>> 29 & 3 | instruction >>> 3 & 0x1ffffc;
                // Only ADRP page values within 2^17 either way are changed: 0x1FFFF passes,
                // 0x20000 does not; bit 17 is then sign-extended into the top immediate bits.
                if ((address + 131072 & 0x1c0000) == 0) {
                    int adjusted = address + -(offset + position - start >>> 12);
                    ArmInstructions.writeInt(buffer, position, instruction & 0x9000001f | (adjusted & 3) << 29
                            | (0x3fffc & adjusted) << 3 | -(adjusted & 0x20000) & 0xe00000);
                }
            }
        }
        // Fewer than 4 trailing bytes stay unprocessed and are not counted.
        int processed = position - start;
        offset += processed;
        return processed;
    }
}
