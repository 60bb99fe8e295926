package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Supplier of new {@link ArrayList} instances.
 */
public final class ArrayListSupplier implements Supplier3, Serializable {
    @Override
    public Object get() {
    	// Each call returns a new, separate list with initial capacity 2.
    	return new ArrayList(2);
    }
}
