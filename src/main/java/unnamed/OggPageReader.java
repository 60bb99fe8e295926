package unnamed;

import androidx.media3.common.util.ParsableByteArray;

import java.io.EOFException;

/**
 * Finds Ogg pages in an input and reads their headers: the header type flags (4 marks the last
 * page), the granule position, the number of lacing segments, and the sizes of the header
 * (27 bytes plus the lacing table) and of the payload (the sum of the laces).
 */
public final class OggPageReader {
    /** "OggS", the capture pattern each page starts with. */
    public static final int CAPTURE_PATTERN = 0x4f676753;
    public static final int FIXED_HEADER_SIZE = 27;

    public int headerType;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int payloadSize;
    public final ParsableByteArray scratch = new ParsableByteArray(255);

    /**
     * Skips forward to the next capture pattern, looking no further than limit (-1 for the end of
     * the input). Returns true with the input at the page's start, or false with the searched
     * range skipped.
     */
    public boolean findPage(ExtractorInput input, long limit) throws EOFException {
        while (limit == -1L || input.getPosition() + 4 < limit) {
            scratch.reset(4);
            if (!input.tryReadAll(0, 4, true, scratch.getData())) {
                break;
            }
            input.resetPeekPosition();
            if (scratch.readUnsignedInt() == CAPTURE_PATTERN) {
                return true;
            }
            input.skipFully(1);
        }
        while ((limit == -1L || input.getPosition() < limit) && input.skipAvailable(1) != -1) {
        }
        return false;
    }

    /**
     * Peeks the header of the page at the input's position. Where no valid header is there, quiet
     * gives false and otherwise a ParserException is thrown.
     */
    public boolean readPageHeader(ExtractorInput input, boolean quiet) throws ParserException {
        headerType = 0;
        granulePosition = 0L;
        segmentCount = 0;
        headerSize = 0;
        payloadSize = 0;
        scratch.reset(FIXED_HEADER_SIZE);
        if (!input.tryReadAll(0, FIXED_HEADER_SIZE, quiet, scratch.getData())
                || scratch.readUnsignedInt() != CAPTURE_PATTERN) {
            if (quiet) {
                return false;
            }
            throw ParserException.fromMessage("expected OggS capture pattern at begin of page");
        }
        // Only revision 0 of the bitstream format exists.
        if (scratch.readUnsignedByte() != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForUnsupportedContainerFeature("unsupported bit stream revision");
        }
        headerType = scratch.readUnsignedByte();
        granulePosition = scratch.readLittleEndianLong();
        // Stream serial number, page sequence number and checksum.
        scratch.skipBytes(12);
        segmentCount = scratch.readUnsignedByte();
        headerSize = FIXED_HEADER_SIZE + segmentCount;
        scratch.reset(segmentCount);
        if (!input.tryReadAll(0, segmentCount, quiet, scratch.getData())) {
            return false;
        }
        for (int i = 0; i < segmentCount; i++) {
            payloadSize += scratch.readUnsignedByte();
        }
        return true;
    }
}
