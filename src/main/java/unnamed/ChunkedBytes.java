/*
 * Holds a byte array that is serialized to a StreamAdapter as a tagged container framed by a 0x80
 * byte and two trailing zero bytes. The contents are either the array cut into pieces of at most
 * 1000 bytes, each written as its own tagged item with a varint length, or a given list of parts
 * written as they are. computeSize mirrors writeContents byte for byte, so the two must change
 * together. concat flattens a list of parts into one array.
 */
package unnamed;

public final class ChunkedBytes extends ByteArrayBase {
    public final ByteArrayBase[] parts;
    public final int chunkSize;

    static {
        new ChunkedBytes(ByteArrayBase.EMPTY, null);
    }

    public ChunkedBytes(byte[] bytes, ByteArrayBase[] parts) {
        super(bytes);
        this.parts = parts;
        this.chunkSize = 1000;
    }

    @Override // unnamed.ByteArrayBase
    public final boolean isChunked() {
        return true;
    }

    @Override // unnamed.ByteArrayBase
    public final void writeContents(StreamAdapter output, boolean writeId) {
        output.writeTagIfNeeded(36, writeId);
        output.writeByte(0x80);
        if (this.parts == null) {
            // The array is cut into pieces of up to chunkSize bytes. For example, 2500 bytes are
            // written as 1000, 1000 and 500. An empty array writes no pieces, only the framing.
            for (int i = 0; i < this.bytes.length; i += this.chunkSize) {
                int actualChunkSize = Math.min(this.bytes.length - i, this.chunkSize);
                int typeId = ByteArrayBox2.TYPE_ID;
                output.writeTagIfNeeded(4, true);
                output.writeVarint(actualChunkSize);
                output.writeBytes(this.bytes, i, actualChunkSize);
            }
        } else {
            output.writeAllTo(this.parts);
        }
        output.writeByte(0);
        output.writeByte(0);
    }

    @Override // unnamed.ByteArrayBase
    public final int computeSize(boolean withId) {
        // The base of 3 covers the 0x80 byte and the two closing zero bytes. withId adds one more
        // byte, which counts the tag as a single byte.
        int bytesWritten = 3;
        if (withId) {
            bytesWritten = 3 + 1;
        }
        if (this.parts != null) {
            for (int i = 0; i < this.parts.length; i++) {
                bytesWritten += this.parts[i].computeSize(true);
            }
            return bytesWritten;
        }
        int fullChunksPerArray = this.bytes.length / this.chunkSize;
        int typeId = ByteArrayBox2.TYPE_ID;
        // Each full piece costs sizeWithFlag(chunkSize, true), and a shorter last piece is priced
        // separately. For example, 2500 bytes are counted as 2 full pieces plus one of 500.
        int bytesWritten2 = bytesWritten + (fullChunksPerArray * StreamAdapter.sizeWithFlag(this.chunkSize, true));
        int remainingBytes = this.bytes.length - (this.chunkSize * fullChunksPerArray);
        if (remainingBytes > 0) {
            return bytesWritten2 + StreamAdapter.sizeWithFlag(remainingBytes, true);
        }
        return bytesWritten2;
    }

    /**
     * With no parts, the shared EMPTY array is returned. With exactly one part, that part's own
     * array is returned, not a copy. Otherwise all arrays are copied in order into one new array.
     */
    public static byte[] concat(ByteArrayBase[] parts2) {
        if (parts2.length == 0) {
            return ByteArrayBase.EMPTY;
        }
        if (parts2.length == 1) {
            return parts2[0].bytes;
        }
        int joinedLength = 0;
        int i = 0;
        while (i < parts2.length) {
            joinedLength += parts2[i].bytes.length;
            i++;
        }
        byte[] bytes = new byte[joinedLength];
        int position = 0;
        for (int i2 = 0; i2 < parts2.length; i2++) {
            byte[] partBytes = parts2[i2].bytes;
            System.arraycopy(partBytes, 0, bytes, position, partBytes.length);
            position += partBytes.length;
        }
        return bytes;
    }
}
