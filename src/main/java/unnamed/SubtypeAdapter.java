package unnamed;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Reads and writes one of several subtypes as an object with a single member: the subtype's
 * label, holding the value as that subtype's adapter writes it. labels, subtypes and adapters are
 * parallel lists.
 */
public final class SubtypeAdapter extends CacheEntry2 {
    public final List labels;
    public final List subtypes;
    public final List adapters;

    public SubtypeAdapter(List labels, List subtypes, List adapters) {
        this.labels = labels;
        this.subtypes = subtypes;
        this.adapters = adapters;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String label = reader.nextName();
        int index = labels.indexOf(label);
        if (index == -1) {
            throw new JsonDataException("Expected one of " + labels + " but found '" + label + "' at path "
                    + reader.getPath());
        }
        Object value = ((CacheEntry2) adapters.get(index)).fromJson(reader);
        reader.endObject();
        return value;
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        int index = subtypes.indexOf(value.getClass());
        if (index == -1) {
            throw new IllegalArgumentException("Expected one of " + subtypes + " but found " + value
                    + ", a " + value.getClass() + ".");
        }
        writer.beginObject();
        writer.name((String) labels.get(index));
        ((CacheEntry2) adapters.get(index)).toJson(writer, value);
        writer.endObject();
    }

    /** This adapter with JSON null read and written as Java null. */
    public final CacheEntry2 toAdapter() {
        return wrapped();
    }
}
