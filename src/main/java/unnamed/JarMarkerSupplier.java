package unnamed;

import java.util.function.Supplier;

/** Creates a new, empty JAR marker extra field. */
public final class JarMarkerSupplier implements Supplier {
    @Override
    public Object get() {
        return new JarMarkerField();
    }
}
