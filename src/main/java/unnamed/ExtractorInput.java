/*
 * Interface for reading, peeking and skipping bytes of an input, keeping a read position, a
 * separate peek position that can be reset, and a total length.
 */
package unnamed;

public interface ExtractorInput extends InputStream2 {

	long getPosition();

	long getLength();

	long getPeekPosition();

	void resetPeekPosition();

	int readUpTo(byte[] buffer, int offset, int length);

	void readFully(byte[] buffer, int offset, int length);

	boolean tryRead(int offset, int length, boolean allowEndOfInput, byte[] buffer);

	void peekFully(byte[] buffer, int offset, int length);

	boolean tryReadAll(int offset, int length, boolean allowEndOfInput, byte[] buffer);

	void advancePeek(int length);

	int skipAvailable(int length);

	void skipFully(int length);

	boolean skipOptional(int length, boolean allowEndOfInput);
}
