/*
 * Media extractor contract covering sniffing an input, attaching an output, reading, seeking and
 * release. By default it reports an empty list of supported formats, and unwrap returns the same
 * instance.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;
import java.io.EOFException;
import java.util.List;

public interface MediaExtractor2 {

  default List getSupportedFormats() {
    return java.util.Collections.EMPTY_LIST;
  }

  /**
   * Devuelve el extractor subyacente. Por defecto, se devuelve a sí mismo.
   */
  default MediaExtractor2 unwrap() {
    return this;
  }

  boolean sniff(ExtractorInput input) throws EOFException;

  void setOutput(Connector output);

  /**
   * seekPosition is a media3 PositionHolder, the object through which a read can hand back a
   * position.
   */
  int read(
          ExtractorInput input,
          PositionHolder seekPosition)
          throws EOFException, IllegalAccessException, ParserException;

  void seek(long position, long timeUs);

  void release();

}
