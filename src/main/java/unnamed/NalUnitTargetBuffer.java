package unnamed;

import java.util.Arrays;

/** A buffer that collects NAL units of one target type and records when one is complete. */
public final class NalUnitTargetBuffer {

  public final int targetType;

  public boolean isFilling;
  public boolean isCompleted;

  public byte[] nalData;
  public int bytesWritten;

  public NalUnitTargetBuffer(int targetType) {
    this.targetType = targetType;
    // Room for 128 payload bytes after the three-byte start code; appendData grows the array when
    // needed.
    nalData = new byte[128 + 3];
    // Bytes 0 and 1 are already zero, so the buffer always starts with 00 00 01.
    nalData[2] = 1;
  }

  public void reset() {
    isFilling = false;
    isCompleted = false;
  }

  public void startNalUnit(int type) {
    // A unit still filling must be ended with endNalUnit before another starts.
    Checks.checkCondition(!isFilling);
    this.isFilling = (type == targetType);
    if (isFilling) {
      // Keep the three start code bytes at the front of the buffer.
      bytesWritten = 3;
      isCompleted = false;
    }
  }

  public void appendData(byte[] data, int offset, int limit) {
    if (!isFilling) {
      return;
    }
    int readLength = limit - offset;
    if (nalData.length < bytesWritten + readLength) {
      // Grows to twice the needed size, e.g. 131 written plus 20 new gives 302.
      nalData = Arrays.copyOf(nalData, (bytesWritten + readLength) * 2);
    }
    System.arraycopy(data, offset, nalData, bytesWritten, readLength);
    bytesWritten += readLength;
  }

  public boolean endNalUnit(int discardPaddingBytes) {
    if (!isFilling) {
      return false;
    }
    // Trailing padding is dropped by moving bytesWritten back; the bytes are not cleared.
    this.bytesWritten -= discardPaddingBytes;
    isFilling = false;
    isCompleted = true;
    return true;
  }
}
