/*
 * Adapts an InputStream2 to ExtractorInput, adding a look-ahead buffer so callers can peek at
 * bytes and later read or skip them. Peeked bytes sit in peekBuffer starting at the current read
 * position. Read and skip calls consume that buffer before going to the source, and each consume
 * shifts the rest to the front and resets the peek cursor. position counts consumed bytes, and the
 * peek position adds the cursor to it. Every source access goes through readFromSource, which
 * checks for thread interruption and separates an allowed end of input from an unexpected one.
 */
package unnamed;

import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.util.Util;

import java.io.InterruptedIOException;
import java.util.Arrays;

public final class DefaultExtractorInput implements ExtractorInput {

  static {
    MediaLibraryInfo.registerModule("media3.extractor");
  }

  /**
   * Total length as given by the caller; only reported by getLength, not checked against reads.
   */
  public final long length;
  /**
   * Throwaway target for skipped bytes; each source read during a skip fills at most its 4 KiB.
   */
  public final byte[] scratchSpace;
  /**
   * Absolute offset of the next unconsumed byte, which is where peekBuffer's first byte belongs.
   */
  public long position;
  public byte[] peekBuffer;
  /**
   * Count of valid bytes in peekBuffer, from index 0.
   */
  public int peekBufferLength;
  /**
   * Peek cursor within peekBuffer; every consume resets it to 0.
   */
  public int peekBufferPosition;
  public final InputStream2 dataSource;

  public DefaultExtractorInput(InputStream2 dataSource, long position, long length) {
    this.dataSource = dataSource;
    this.position = position;
    this.length = length;
    peekBuffer = new byte[64 * 1024];
    scratchSpace = new byte[4 * 1024];
  }

  @Override
  public void advancePeek(int length) {
    advanceBuffered(length, /* allowEndOfInput= */ false);
  }

  @Override
  public boolean skipOptional(int length, boolean allowEndOfInput) {
    int peekedLength = Math.min(peekBufferLength, length);
    discardFromBuffer(peekedLength);
    int remainingSkipped = peekedLength;
    // Example with length 10000 and 4096 bytes of scratch space: the passes ask for 4096, then
    // 8192 minus 4096, then 10000 minus 8192, each written at offset 0.
    while (remainingSkipped < length && remainingSkipped != -1) {
      int newFrameSize = Math.min(length, scratchSpace.length + remainingSkipped);
      // A negative offset makes the source write from the start of the scratch space.
      remainingSkipped = readFromSource(scratchSpace, -remainingSkipped, newFrameSize, remainingSkipped,
                                        allowEndOfInput);
    }
    if (remainingSkipped != -1) {
      position += remainingSkipped;
    }
    return remainingSkipped != -1;
  }

  @Override
  public void skipFully(int length) {
    skipOptional(length, /* allowEndOfInput= */ false);
  }

  @Override
  public int skipAvailable(int length) {
    int peekedLength = Math.min(peekBufferLength, length);
    discardFromBuffer(peekedLength);
    int skipped = peekedLength;
    // The source is read only when nothing was buffered, so one call skips either buffered bytes
    // or one scratch-space read, never both.
    if (skipped == 0) {
      skipped = readFromSource(scratchSpace, 0, Math.min(length, scratchSpace.length),
                               0, /* allowEndOfInput= */ true);
    }

    if (skipped != -1) {
      position += skipped;
    }
    return skipped;
  }

  @Override
  public int read(byte[] target, int offset, int length) {
    int readLength;
    int peekedLength = Math.min(peekBufferLength, length);
    // Buffered bytes are returned alone, even if fewer than requested.
    if (peekBufferLength != 0) {
      System.arraycopy(peekBuffer, 0, target, offset, peekedLength);
      discardFromBuffer(peekedLength);
      readLength = peekedLength;
    } else {
      readLength = 0;
    }
    if (readLength == 0) {
      readLength = readFromSource(target, offset, length, 0,
                                  /* allowEndOfInput= */ true);
    }
    if (readLength != -1) {
      position += readLength;
    }
    return readLength;
  }

  @Override
  public void readFully(byte[] target, int offset, int length) {
    tryRead(offset, length, /* allowEndOfInput= */ false, target);
  }

  @Override
  public boolean tryRead(int offset, int length, boolean allowEndOfInput, byte[] target) {
    int peekedLength = 0;
    if (peekBufferLength != 0) {
      peekedLength = Math.min(peekBufferLength, length);
      System.arraycopy(peekBuffer, 0, target, offset, peekedLength);
      discardFromBuffer(peekedLength);
    }
    // -1 can only come back when the peek buffer supplied nothing, because readFromSource allows
    // end of input only with zero bytes already read.
    while (peekedLength < length && peekedLength != -1) {
      peekedLength = readFromSource(target, offset, length, peekedLength,
                                    allowEndOfInput);
    }
    if (peekedLength != -1) {
      position += peekedLength;
    }
    return peekedLength != -1;
  }

  @Override
  public void peekFully(byte[] target, int offset, int length) {
    tryReadAll(offset, length, /* allowEndOfInput= */ false, target);
  }

  @Override
  public boolean tryReadAll(int offset, int length, boolean allowEndOfInput, byte[] target) {
    // Advances the peek cursor by length, then copies the length bytes just before the new cursor;
    // position does not move.
    if (!advanceBuffered(length, allowEndOfInput)) {
      return false;
    }
    System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
    return true;
  }

  @Override
  public int readUpTo(byte[] target, int offset, int length) {
    // Copies from the peek buffer, filling it from the source first when nothing is buffered.
    ensureCapacity(length);
    int peekedLength = peekBufferLength - peekBufferPosition;
    int bytesRead;
    if (peekedLength == 0) {
      // Writes into peekBuffer after the cursor, so the bytes stay buffered for a later read.
      bytesRead = readFromSource(
          peekBuffer, peekBufferPosition, length, 0, /* allowEndOfInput= */ true);
      if (bytesRead == -1) {
        return -1;
      }
      peekBufferLength += bytesRead;
    } else {
      bytesRead = Math.min(length, peekedLength);
    }
    System.arraycopy(peekBuffer, peekBufferPosition, target, offset, bytesRead);
    // Only the peek cursor moves; position is untouched, so these bytes are still unread.
    peekBufferPosition += bytesRead;
    return bytesRead;
  }

  @Override
  public long getPosition() {
    return position;
  }

  @Override
  public long getLength() {
    return length;
  }

  @Override
  public long getPeekPosition() {
    // Example: position 1000 with cursor 24 gives peek position 1024.
    return position + peekBufferPosition;
  }

  @Override
  public void resetPeekPosition() {
    // Later peeks return the buffered bytes again from the read position.
    peekBufferPosition = 0;
  }

  /**
   * Ensures length bytes are buffered after the cursor, reading from the source as needed, then
   * moves the cursor past them.
   */
  public final boolean advanceBuffered(int length, boolean allowEndOfInput) {
    ensureCapacity(length);

    int bytesLoaded = peekBufferLength - peekBufferPosition;
    while (bytesLoaded < length) {
      bytesLoaded = readFromSource(peekBuffer, peekBufferPosition, length, bytesLoaded, allowEndOfInput);
      if (bytesLoaded == -1) {
        return false;
      }
      // bytesLoaded is cumulative, so the valid length is recomputed from the cursor rather than
      // added to.
      peekBufferLength = peekBufferPosition + bytesLoaded;
    }

    peekBufferPosition += length;
    return true;
  }

  /**
   * Grows peekBuffer by doubling, clamped to between 64 KiB and 512 KiB beyond the need. Example:
   * a 65536-byte buffer with cursor 60000 and request 10000 needs 70000, so the doubled 131072 is
   * raised to 135536.
   */
  public final void ensureCapacity(int requiredCapacity) {
    int requiredLength = peekBufferPosition + requiredCapacity;
    if (requiredLength > peekBuffer.length) {
      int newBufferLength = Util.constrainValue(peekBuffer.length * 2, 65536 + requiredLength,
                                           requiredLength + 512 * 1024);
      peekBuffer = Arrays.copyOf(peekBuffer, newBufferLength);
    }
  }

  public final int readFromSource(
      byte[] target, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput) {
    try {
      // Thread.interrupted clears the flag while checking it, so an interrupt is reported once.
      if (Thread.interrupted()) {
        throw new InterruptedIOException();
      }
      int bytesRead = dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
      if (bytesRead == -1) {
        // End of input is normal only before any byte of this request arrived and when allowed;
        // otherwise TypedFunction.throwEof is called.
        if (bytesAlreadyRead == 0 && allowEndOfInput) {
          return -1;
        }
        TypedFunction.throwEof();
        return 0;
      }
      // Returns the running total, e.g. 100 already read plus 50 now gives 150, which callers pass
      // back as bytesAlreadyRead.
      return bytesAlreadyRead + bytesRead;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Removes length bytes from the front by shifting the rest down; when over 512 KiB would stay
   * unused, the rest moves into a new array with 64 KiB of headroom.
   */
  public final void discardFromBuffer(int length) {
    peekBufferLength -= length;
    peekBufferPosition = 0;
    byte[] newPeekBuffer = peekBuffer;
    if (peekBufferLength < peekBuffer.length - 524288) {
      newPeekBuffer = new byte[(64 * 1024) + peekBufferLength];
    }
    System.arraycopy(peekBuffer, length, newPeekBuffer, 0, peekBufferLength);
    peekBuffer = newPeekBuffer;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
