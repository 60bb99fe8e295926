package unnamed;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Adapter for Object: JSON reads as lists, maps, strings, doubles, booleans and null; a value is
 * written with the adapter of its own class. Moshi's Object adapter does both.
 */
public final class ObjectValueAdapter extends CacheEntry2 {
    public final ThreadLocalCache moshi;

    public ObjectValueAdapter(ThreadLocalCache moshi) {
        this.moshi = moshi;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return moshi.moshi.adapter(Object.class).fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        moshi.moshi.adapter(Object.class).toJson(writer, value);
    }

    @Override
    public String toString() {
        return "JsonAdapter(Object)";
    }
}
