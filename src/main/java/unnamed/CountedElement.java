/*
 * Live view of one entry in an ElementCounts: it keeps the element and a cached slot index, and
 * reads the count from the backing arrays on each access, so equality, hashing and text follow
 * later count changes.
 */
package unnamed;

public final class CountedElement {

    public final Object element;
    public final ElementCounts elementCounts;

    public int index;

    /**
     * Expects i to be a valid slot in keys, since the element is read from it directly.
     */
    public CountedElement(ElementCounts elementCounts, int i) {
        this.elementCounts = elementCounts;
        this.element = elementCounts.keys[i];
        this.index = i;
    }

    public final int getCount() {
        int i = this.index;
        Object obj = this.element;
        ElementCounts elementCounts = this.elementCounts;
        // The cached index is trusted only if it is in range and still holds this element;
        // otherwise it is looked up again.
        if (i == -1 || i >= elementCounts.size || !MediaUtil.equalsNullable(obj, elementCounts.keys[i])) {
            this.index = elementCounts.indexOf(obj);
        }
        int current = this.index;
        // An element no longer present reports a count of 0 instead of failing.
        if (current == -1) {
            return 0;
        }
        return elementCounts.values[current];
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof CountedElement) {
            CountedElement countedElement = (CountedElement) obj;
            if (getCount() == countedElement.getCount() && MediaUtil.equalsNullable(this.element, countedElement.element)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object obj = this.element;
        int hashCode = obj == null ? 0 : obj.hashCode();
        // Because the count is part of the hash, changing the count changes the hash of a stored
        // instance.
        return getCount() ^ hashCode;
    }

    @Override // java.lang.Object
    public final String toString() {
        String valueOf = String.valueOf(this.element);
        int count = getCount();
        // A count of 1 prints the bare element; otherwise, for example, element "a" with count 3
        // prints "a x 3", and count 0 prints "a x 0".
        if (count == 1) {
            return valueOf;
        }
        StringBuilder sb = new StringBuilder(valueOf);
        sb.append(" x ");
        sb.append(count);
        return sb.toString();
    }
}
