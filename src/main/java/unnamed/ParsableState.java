/*
 * Holds the state for parsing big-endian unsigned integers through a reused eight-byte scratch
 * buffer, alongside a VarIntDecoder, a pending deque and counters.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ParsableState {
  public int length;
  public long position;
  public final byte[] scratch;
  public final ArrayDeque pending;
  public final VarIntDecoder buffer;
  public MessageWrapper dataSource;

  public int state;

  public ParsableState() {
    super();
    buffer = new VarIntDecoder();
    this.scratch = new byte[8];
    this.pending = new ArrayDeque();
  }

  /**
   * byteCount must be at most 8, the size of scratch. The bytes 0x01 0x02 fold to 0x0102 = 258.
   */
  public final long readUnsignedBytes(ExtractorInput input, int byteCount) {
    byte[] ar = this.scratch;
    input.readFully(ar, 0, byteCount);
    long value = 0L;
    for(int index = 0; index < byteCount; index++) {
      // The 0xFF mask turns a byte such as -1 into 255 instead of sign-extending it.
      value = value << 8 | ((long)(((long)ar[index]) & 0xFF));
    }
    return value;
  }
}
