package unnamed;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.Collection;

public abstract class CollectionTypeAdapter extends CacheEntry2 {
    public static final ok COLLECTION_FACTORY = new ok(2);
    public final CacheEntry2 elementAdapter;

    public CollectionTypeAdapter(CacheEntry2 elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    /**
     * Reads an array: beginArray() opens it, elements are read while hasNext() is true, and
     * endArray() closes it.
     * createCollection supplies a fresh collection on each call.
     */
    @Override 
    public Object fromJson(JsonReader reader) throws IOException {
        Collection collection = createCollection();
        reader.beginArray();
        while (reader.hasNext()) {
            collection.add(elementAdapter.fromJson(reader));
        }
        reader.endArray();
        return collection;
    }

    /**
     * beginArray() opens the array and endArray() closes it. Null elements are still passed to
     * elementAdapter.
     */
    @Override 
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Collection<Object> collection = (Collection<Object>) value;
        writer.beginArray();
        for (Object element : collection) {
            this.elementAdapter.toJson(writer, element);
        }
        writer.endArray();
    }

    public abstract Collection createCollection();

    @Override
    public final String toString() {
        return this.elementAdapter + ".collection()";
    }
}
