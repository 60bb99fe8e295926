/*
 * Immutable list backed by the first length slots of an array starting at index 0; EMPTY is the
 * shared zero-length instance.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ApiConnectionState {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(int i, Object[] objArr) {
        this.elements = objArr;
        this.length = i;
    }

    @Override // unnamed.ApiConnectionState
    public final int copyIntoArray(int i, Object[] objArr) {
        Object[] source = this.elements;
        int i2 = this.length;
        System.arraycopy(source, 0, objArr, i, i2);
        return i + i2;
    }

    @Override // unnamed.ApiConnectionState
    public final Object get(int i) {
        // Index is checked against length, not the array size, so slots past length stay hidden; a
        // null slot throws.
        Checks.checkElementIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // unnamed.ApiConnectionState
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override // unnamed.ApiConnectionState
    public final int internalArrayLength() {
        return this.length;
    }

    @Override // unnamed.ApiConnectionState
    public final int internalArrayOffset() {
        return 0;
    }

    @Override // unnamed.ApiConnectionState
    public final boolean isPartialView() {
        return false;
    }

    @Override // java.util.List, java.util.Collection
    public final int size() {
        return this.length;
    }
}
