/*
 * Gathers elements in order and builds a BundleListBuilderResult over a fresh array copy, so
 * adding after build leaves lists already built unchanged.
 */
package unnamed;

import java.util.ArrayList;

/** Collects the elements of a BundleListBuilderResult in order. */
public final class BundleListBuilder {
    private final ArrayList elements = new ArrayList();

    public BundleListBuilder add(Object element) {
        // Nulls are refused here, so built lists never hold null.
        if (element == null) {
            throw new NullPointerException("null element");
        }
        elements.add(element);
        return this;
    }

    public BundleListBuilderResult build() {
        return new BundleListBuilderResult(elements.toArray());
    }
}
