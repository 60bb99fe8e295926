package unnamed;

import java.util.ArrayList;
import java.util.List;

/*
 * Request body carrying URL-encoded form names and values.
 */
public final class FormBody extends RequestBody {
  public static final MediaType CONTENT_TYPE;

  public final List encodedNames;
  public final List encodedValues;
  /** The fields by name, as the server side reads a posted form. */
  public final java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();

  static {
    MediaTypeCompanion companion = MediaType.Companion;
    CONTENT_TYPE = MediaTypes.parseMediaType("application/x-www-form-urlencoded");
  }

  /**
   * Names and values are paired by index, so both lists must have the same size.
   */
  public FormBody(ArrayList names, ArrayList values) {
    this.encodedNames = CharsetUtils.immutableCopy(names);
    this.encodedValues = CharsetUtils.immutableCopy(values);
    for (int i = 0; i < names.size(); i++) {
      fields.put(String.valueOf(names.get(i)), String.valueOf(values.get(i)));
    }
  }

  /* Writes the form to the sink, or only counts its bytes when countBytes is set. */
  public final long writeParams(BufferedSink bufferedSink, boolean countBytes) {
    Buffer2 buffer;
    if (countBytes) {
      buffer = new Buffer2();
    } else {
      buffer = bufferedSink.buffer;
    }
    List list = this.encodedNames;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        buffer.writeByte(38);
      }
      buffer.writeUtf8((String) list.get(i));
      buffer.writeByte(61);
      buffer.writeUtf8((String) this.encodedValues.get(i));
    }
    if (!countBytes) {
      return 0L;
    }
    long byteCount = buffer.size;
    buffer.clear();
    return byteCount;
  }

  @Override
  public final long contentLength() {
    // No sink is needed because counting never touches it.
    return writeParams(null, true);
  }

  @Override
  public final MediaType contentType() {
    return CONTENT_TYPE;
  }

  @Override
  public final void writeTo(BufferedSink bufferedSink) {
    writeParams(bufferedSink, false);
  }
}
