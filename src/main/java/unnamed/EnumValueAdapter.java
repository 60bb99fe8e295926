/*
 * Wraps Moshi's EnumJsonAdapter for one enum class under the CacheEntry2 adapter type, passing
 * reads and writes straight through.
 */
package unnamed;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.adapters.EnumJsonAdapter;

import java.io.IOException;

/** Adapter for an enum: constants by name (or their @Json name), as Moshi's enum adapter does. */
public final class EnumValueAdapter extends CacheEntry2 {
    public final Class enumType;
    public final EnumJsonAdapter delegate;

    public EnumValueAdapter(Class enumType) {
        this.enumType = enumType;
        // No unknown-value fallback is set, so Moshi's adapter throws JsonDataException for a name
        // that matches no constant.
        this.delegate = EnumJsonAdapter.create(enumType);
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        return delegate.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        // A non-enum value fails here with ClassCastException before reaching Moshi.
        delegate.toJson(writer, (Enum) value);
    }

    @Override
    public String toString() {
        return "JsonAdapter(" + enumType.getName() + ")";
    }
}
