package unnamed;

import java.io.IOException;
import java.util.Collection;

public abstract class CollectionTypeAdapter extends ig2 {
    public static final ok COLLECTION_FACTORY = new ok(2);
    public final ig2 elementAdapter;

    public CollectionTypeAdapter(ig2 elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    /**
     * Reads an array: f() opens it, elements are read while v() is true, and n() closes it.
     * createCollection supplies a fresh collection on each call.
     */
    @Override 
    public Object a(dh2 reader) {
        Collection collection = createCollection();
        reader.f();
        while (reader.v()) {
            collection.add(elementAdapter.a(reader));
        }
        reader.n();
        return collection;
    }

    /**
     * k() opens the array and m(1, 2, ']') closes it. Null elements are still passed to
     * elementAdapter.
     */
    @Override 
    public void e(eh2 writer, Object value) throws IOException {
        Collection<Object> collection = (Collection<Object>) value;
        writer.k();
        for (Object element : collection) {
            this.elementAdapter.e(writer, element);
        }
        writer.m(1, 2, ']');
    }

    public abstract Collection createCollection();

    @Override
    public final String toString() {
        return this.elementAdapter + ".collection()";
    }
}
