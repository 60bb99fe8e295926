package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Base class for input streams that decrypt the data read from an
 * underlying source.
 */
abstract public class DecryptingInputStream extends InputStream {
    public final byte[] singleByteBuffer = new byte[1];
    public final ds5 input;
    public final ByteSource2 decoder;
    public byte[] lastBytes;

    /**
     * Constructs a new DecryptingInputStream reading from the given source.
     *
     * @param source             The stream the data is read from.
     * @param selectableItem     The SelectableItem describing the encrypted entry.
     * @param password           The password for unlocking the data.
     * @param bufferSize         The size of the buffer holding the last bytes read.
     * @param readLastBytes      Passed on to {@link #createDecoder}.
     * @throws IOException if the decoder could not be created.
     */
    public DecryptingInputStream(
            ds5 source, SelectableItem selectableItem, char[] password, int bufferSize,
            boolean readLastBytes) throws IOException {
        this.input = source;

        // An abstract method called from the constructor runs before subclass fields are
        // initialised, so createDecoder must not rely on them.
        decoder = createDecoder(selectableItem, password, readLastBytes);

        // lastBytes is allocated only when this mode check passes. Otherwise it stays null and
        // read skips the copy.
        if (LangUtils.isHexChars(DisplayUtils.getMode(selectableItem), 2))
            this.lastBytes = new byte[bufferSize];
    }

    /**
     * Returns a decoder object to decrypt a decoded stream.
     * @param password the password or <code>null</code> if password protection is not applicable
     * @throws IOException
     */
    public abstract ByteSource2 createDecoder(SelectableItem paramSelectableItem, char[] password, boolean readLastBytes) throws IOException;

    /**
     * Reads and consumes fully the given byte buffer.
     *
     * @param dataBuffer the target buffer to read into typically
     *                   one of the internal buffers.
	 * @throws IOException
     */
    public final void readFully(byte[] dataBuffer) throws IOException {
        InputStream stringInput = input.stream;
        // A short first read is followed by up to 15 more reads. A read returning 0 still uses up
        // an attempt, and -1 ends the loop. Anything short of a full buffer then throws.
        int bytesRead = stringInput.read(dataBuffer);
        if (bytesRead == -1) {
            TypedDispatcher.throwIo("Unexpected EOF reached when trying to read stream");
        } else if (bytesRead != dataBuffer.length) {
			// forced reading, at most 15 further attempts
			int bytesRemain = dataBuffer.length - bytesRead;
			int bytesCount = 0;
			int retry = 0;

			while (bytesCount != -1 && bytesRead < dataBuffer.length && retry < 15) {
				bytesCount = stringInput.read(dataBuffer, bytesRead, bytesRemain);

				if (bytesCount > 0) {
					bytesRead += bytesCount;
					bytesRemain = dataBuffer.length - bytesRead;
				}
				retry++;
			}
			if (bytesRead != dataBuffer.length) {
				TypedDispatcher.throwIo("Cannot read fully into byte buffer");
			}
		}
    }
	/**
	 * Does nothing. Subclasses may override this method.
	 */
    public void onHeader(PushbackInputStream extraData, int headerLength) {
    	return;
    }
	@Override // InputStream
	public final void close() throws IOException {
		input.close();
	}
	@Override // InputStream
	public int read( byte[] buffer, int offset, int length) {
		int bytesCount = DisplayUtils.readAtMost(input, buffer, offset, length);
		
		if (bytesCount > 0) {
			if (lastBytes != null) {
				// Copied before the decoder runs on the buffer.
				System.arraycopy(buffer, offset, lastBytes, 0, bytesCount);
			}
			// The decoder sees only the bytes actually read this time.
			decoder.readInto(buffer, offset, bytesCount);
		}
		return bytesCount;
	}
	@Override // InputStream
	public int read( byte[] buffer) {
		return read(buffer, 0, buffer.length);
	}
	@Override // InputStream
	public int read() {
		// The shared one-byte buffer makes this unsuitable for concurrent readers.
		byte[] buffer = this.singleByteBuffer;
		int num = read(buffer);
		int out;
		
		if (num == -1)
			out = -1;
		else 
			out = buffer[0] & 0xFF;
		return out;
	}
}
