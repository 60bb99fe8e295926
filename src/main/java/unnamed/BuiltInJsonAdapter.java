/*
 * Looks up Moshi's standard adapter for the type once, at construction, from one shared Moshi
 * instance, and forwards every read and write to it; name only labels the adapter in toString.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/** An adapter for a standard type that Moshi's own adapter for the type reads and writes. */
public abstract class BuiltInJsonAdapter extends CacheEntry2 {
    /**
     * No adapters are registered, so lookups get what Moshi's built-in factories provide.
     */
    public static final Moshi STANDARD = new Moshi.Builder().build();
    public final JsonAdapter delegate;
    public final String name;

    public BuiltInJsonAdapter(Type type, String name) {
        // A type Moshi cannot handle fails here, when the adapter is built, rather than on first
        // use.
        this.delegate = STANDARD.adapter(type);
        this.name = name;
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        return delegate.fromJson(reader);
    }

    @Override
    public final void toJson(JsonWriter writer, Object value) throws IOException {
        delegate.toJson(writer, value);
    }

    @Override
    public final String toString() {
        return "JsonAdapter(" + name + ")";
    }
}
