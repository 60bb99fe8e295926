/*
 * Holds a byte payload copied in by readFrom and hands out copies and HeaderId views of it; when
 * cachedBytes is set, the trailer and checksum come from it instead.
 */
package unnamed;

import java.util.Arrays;

public class MutableByteSequence implements ZipStreamSource{

    public byte[] cachedBytes;
    public byte[] bytes;
    public HeaderId wrapper;

    @Override
    public HeaderId getHeader() {
        return wrapper;
    }

    @Override
    public HeaderId getBody() {
        return HeaderId.fromBytes(bytes);
    }

    @Override
    public byte[] getPayload() {
        return ByteArrays.copy(bytes);
    }

    @Override
    public HeaderId getTrailer() {
        byte[] data = cachedBytes;
        return (data != null ? new HeaderId(data.length) : HeaderId.fromBytes(bytes));
    }

    @Override
    public byte[] getChecksum() {
        byte[] checksum = cachedBytes;
        return (checksum != null ? ByteArrays.copy(checksum) : ByteArrays.copy(bytes));
    }

    @Override
    public void readFrom(byte[] source, int startIndex, int maxBytes) {
        // copyOfRange zero-fills past the end of source, and throws if startIndex lies beyond it
        // or maxBytes is negative.
        bytes = ByteArrays.copy(Arrays.copyOfRange(source, startIndex, startIndex+maxBytes));
    }

}
