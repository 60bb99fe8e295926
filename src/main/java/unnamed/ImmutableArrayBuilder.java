package unnamed;

import java.util.Objects;

public final class ImmutableArrayBuilder extends bc2 {
    public ImmutableArrayBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final cc2 a(Object element) {
        addChecked(element);
        return this;
    }

    public final void addChecked(Object element) {
        // getClass() throws NullPointerException for null, so nulls never reach storage.
        element.getClass();
        c(element);
    }

    /**
     * Zero and one elements return dedicated results. Larger counts go through vc2.i, and the
     * builder's count becomes the result's size.
     */
    public final vc2 build() {
        int count = this.b;
        if (count == 0) {
            int ignored = vc2.k;
            return g64.t;
        } else if (count != 1) {
            Object[] elements = this.a;
            vc2 set = vc2.i(count, elements);
            this.b = set.size();
            this.c = true;
            return set;
        } else {
            Object element = this.a[0];
            Objects.requireNonNull(element);
            int ignored = vc2.k;
            return new so4(element);
        }
    }
}
