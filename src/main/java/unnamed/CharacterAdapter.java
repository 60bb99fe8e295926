/*
 * Converts between a JSON string and a Character as a Moshi adapter. Reading rejects a string
 * longer than one character with a JsonDataException that quotes the value and gives the reader
 * path. Writing emits the character as a one-character string.
 */
package unnamed;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class CharacterAdapter extends CacheEntry2 {
  @Override  // unnamed.CacheEntry2
  public final Object fromJson(final JsonReader reader) throws IOException {
    final String text = reader.nextString();
    // For "ab" the length is 2, so the message reads Expected a char but was "ab" at path followed
    // by the reader's path.
    if(text.length() > 1) {
      throw new JsonDataException(StringUtils
        .concat(
          "Expected a char but was ",
          new StringBuilder().append('\"').append(text).append('\"').toString(),
          " at path ",
          reader.getPath()));
    }
    return Character.valueOf(text.charAt(0));
  }

  @Override  // unnamed.CacheEntry2
  public final void toJson(final JsonWriter writer, final Object value0) throws IOException {
    writer.value(((Character)value0).toString());
  }

  @Override
  public final String toString() {
    return "JsonAdapter(Character)";
  }
}
