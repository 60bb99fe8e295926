/*
 * Describes a decode-only instruction filter built from a method id and a property array; it
 * reports itself as decodable, not encodable and not encrypted. The constructor turns the
 * properties into a start offset. wrapInputStream chooses an InstructionFilter by method id, hands
 * it that offset and wraps the input in a SimpleFilterStream. Ids 4 through 9 take the offset
 * through their constructors, while ids 10 and 11 have it assigned to a field after construction.
 */
package unnamed;

import java.io.InputStream;

public final class BcjCoderInfo implements FilterCoder, FilterDecoder {

    public final long methodId;
    public final int startOffset;

    public BcjCoderInfo(final long methodId, final byte[] properties) {
        this.methodId = methodId;

        // An empty array means offset 0, four bytes are read as a little-endian int, and any other
        // length is rejected through TypedDispatcher.throwCustom.
        if (properties.length == 0) {
            this.startOffset = 0;
        } else if (properties.length == 4) {
            // little-endian start offset
            int startOffset = 0;
            for (int i = 0; i < 4; ++i) {
                // Byte i lands at bit 8*i, so bytes 0x00 0x10 0x00 0x00 give 0x1000 (4096); a last
                // byte of 0x80 or more makes the offset negative.
                startOffset |= (properties[i] & 0xff) << 8 * i;
            }
            this.startOffset = startOffset;
        } else {
            TypedDispatcher.throwCustom("Unsupported BCJ filter properties");
            throw null;
        }
    }

    @Override
    public final boolean isEncodable() {
        return false;
    }

    @Override
    public final boolean isDecodable() {
        return true;
    }

    @Override
    public final boolean isEncrypted() {
        return false;
    }

    @Override
    public final int getPropertySize() {
        final int bufferSize = SimpleFilterStream.bufferSize;
        return 5;
    }

    @Override
    public final InputStream wrapInputStream(final InputStream in, final ArrayPool arrayPool) {
        // Picks the branch filter for the coder's method id
        InstructionFilter instructionFilter = null;
        if (this.methodId == 4L) {
            instructionFilter = new BranchConverter(this.startOffset, false);
        } else if (this.methodId == 5L) {
            instructionFilter = new BranchOffsetFilter(this.startOffset, false);
        } else if (this.methodId == 6L) {
            instructionFilter = new BranchCallFilter(this.startOffset, false);
        } else if (this.methodId == 7L) {
            instructionFilter = new ArmFilter(this.startOffset, false);
        } else if (this.methodId == 8L) {
            instructionFilter = new JumpFilter(this.startOffset, false);
        } else if (this.methodId == 9L) {
            instructionFilter = new AddressFilter(this.startOffset, false);
        } else if (this.methodId == 10L) {
            final Arm64BranchRelocator relocator = new Arm64BranchRelocator();
            instructionFilter = relocator;
            relocator.offset = startOffset;
        } else if (this.methodId == 11L) {
            final RelativeCallFilter callFilter = new RelativeCallFilter();
            instructionFilter = callFilter;
            callFilter.startOffset = startOffset;
        }
        return new SimpleFilterStream(in, instructionFilter);
    }
}
