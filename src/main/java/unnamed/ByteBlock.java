/*
 * Holds a raw byte block tagged with one fixed header id; readFrom copies a slice of a caller's
 * buffer, and the getters derive ids from that data or return it through ByteArrays.copy.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBlock implements ZipStreamSource {

    /**
     * Every instance reports this same header id, whatever its data.
     */
    public static final HeaderId DEFAULT_TYPE = new HeaderId(44225);

    public byte[] data;

    @Override
    public final HeaderId getHeader() {
        return DEFAULT_TYPE;
    }

    @Override
    public final HeaderId getBody() {
        // Body and trailer are built from data in the same way, so the two always match.
        return HeaderId.lengthOf(data);
    }

    @Override
    public final void readFrom(byte[] buffer, int offset, int length) {
        // Copies offset to offset + length; copyOfRange throws if offset is negative or past the
        // buffer end, and pads with zeros if the range runs beyond the buffer.
        data = Arrays.copyOfRange(buffer, offset, offset + length);

    }

    @Override
    public final byte[] getPayload() {
        return ByteArrays.copy(data);
    }

    @Override
    public final byte[] getChecksum() {
        return ByteArrays.copy(data);
    }

    @Override
    public final HeaderId getTrailer() {
        return HeaderId.lengthOf(data);
    }
}
