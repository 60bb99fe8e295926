/*
 * Supplies a new ValueHolder built from ValueHolder.DEFAULT on each get() call.
 */
package unnamed;

import java.util.function.Supplier;

public final class ValueHolderSupplier implements Supplier {
    @Override
    public final Object get() { return new ValueHolder(ValueHolder.DEFAULT); }

    }
