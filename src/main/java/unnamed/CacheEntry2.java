package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * A JSON adapter (Moshi's {@link JsonAdapter}). A subclass overrides one of two pairs: fromJson
 * and toJson on Moshi's reader and writer, or read and write on the UTF-8 views of them
 * ({@link JsonValueReader}, {@link JsonValueWriter}); each pair is written in terms of the other.
 */
public abstract class CacheEntry2 extends JsonAdapter<Object> {
    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return read(new JsonValueReader(reader));
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        write(new JsonValueWriter(writer), value);
    }

    public Object read(JsonValueReader reader) throws IOException {
        return fromJson(reader.reader);
    }

    public void write(JsonValueWriter writer, Object value) throws IOException {
        toJson(writer.writer, value);
    }

    /** This adapter with JSON null read and written as Java null. */
    public final WrappedEntry wrapped() {
        return new WrappedEntry(this);
    }
}
