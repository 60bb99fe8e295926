/*
 * Recognises an AVIF file by peeking its first twelve bytes, and passes every other extractor call
 * to one image reader. sniff checks only that header. setOutput, seek and read go straight to the
 * reader built in the constructor, and release has nothing to free.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.common.util.ParsableByteArray;
public final class AvifExtractor implements MediaExtractor2 {
  public final ParsableByteArray scratch;
  public final AvifImageReader imageReader;

  public AvifExtractor() {
    // Four bytes is enough, because the header check reads one 32-bit word at a time into this
    // buffer.
    scratch = new ParsableByteArray(/* limit= */ 4);
    imageReader = new AvifImageReader(-1, "image/avif", -1);
  }

  // MediaExtractor2 implementation.

  @Override
  public boolean sniff(ExtractorInput input) {
    return sniffFragmented(input);
  }

  @Override
  public void setOutput(Connector output) {
    imageReader.setOutput(output);
  }

  @Override
  public void seek(long position, long timeUs) {
    imageReader.seek(position, timeUs);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) {
    return imageReader.read(input, seekPosition);
  }

  @Override
  public void release() {
    // Do nothing
  }

  // Internals.

  private boolean sniffFragmented(ExtractorInput input) {
    // The cast means sniff only accepts a DefaultExtractorInput; any other input type throws
    // ClassCastException.
    DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
    int bytesToSkip = 4;
    // The first four bytes are passed over, so the first word compared is bytes four to seven.
    peekInput.skipOptional(bytesToSkip, false);

    // Resetting before each word rewinds the read position, so readUnsignedInt reads the bytes
    // just filled in.
    scratch.reset(4);
    int length = 4;
    peekInput.tryReadAll(0, length, false, scratch.getData());
    // 'ftyp'
    if (scratch.readUnsignedInt() != 1718909296L) {
      return false;
    }
    // The second word, bytes eight to eleven, must match as well; the right box type with any
    // other value is rejected.
    scratch.reset(4);
    length = 4;
    peekInput.tryReadAll(0, length, false, scratch.getData());
    // 'avif'
    return scratch.readUnsignedInt() == 1635150182L;
  }
}
