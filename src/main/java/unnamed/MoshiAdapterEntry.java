package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/** One of Moshi's own adapters seen as the app's adapter type: reading and writing go to it. */
public final class MoshiAdapterEntry extends CacheEntry2 {
    public final JsonAdapter delegate;

    public MoshiAdapterEntry(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        delegate.toJson(writer, value);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
