/*
 * Mutable position and buffer size, plus a chunk size fixed from BufferDefaults.
 */
package unnamed;

public final class BufferConfig {
	public int position, bufferSize = 4096;
	public final int chunkSize;

	public BufferConfig() {
		this.position = 0;
		this.chunkSize = BufferDefaults.CHUNK_SIZE;
	}
}
