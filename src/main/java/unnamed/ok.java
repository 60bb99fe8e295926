package unnamed;

import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An adapter factory; kind tells its uses apart, and the one used here, kind 2, reads and writes
 * JSON arrays as collections: a List or Collection becomes an ArrayList, a Set a LinkedHashSet,
 * each element through the adapter for the element type, and null reads and writes as JSON null.
 * Annotated requests and other types are declined.
 */
public final class ok implements AdapterFactory {
    public final int kind;

    public ok(int kind) {
        this.kind = kind;
    }

    @Override
    public CacheEntry2 create(Type type, Set annotations, ThreadLocalCache moshi) {
        Class<?> rawType = Types.getRawType(type);
        if (!annotations.isEmpty() || (rawType != List.class && rawType != Collection.class && rawType != Set.class)) {
            return null;
        }
        final boolean set = rawType == Set.class;
        CacheEntry2 elementAdapter = moshi.resolve(Types.collectionElementType(type, Collection.class), annotations, null);
        return new CollectionTypeAdapter(elementAdapter) {
            @Override
            public Collection createCollection() {
                return set ? new LinkedHashSet() : new ArrayList();
            }
        }.wrapped();
    }
}
