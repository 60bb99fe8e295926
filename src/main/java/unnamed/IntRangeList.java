/*
 * Fixed-size List<Integer> view of array[start, end) that copies nothing: set writes into the
 * array, and subList returns another view on the same array. Elements are unboxed on the way in
 * and boxed on the way out. Searches scan the range linearly and report indexes relative to start.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.Spliterators;

public final class IntRangeList extends AbstractList<Integer> implements RandomAccess, Serializable {
    public final int[] array;
    public final int start;
    public final int end;

    /**
     * The arguments are start, end, then the array; nothing here checks that 0 <= start <= end <=
     * array.length.
     */
    public IntRangeList(int startIndex, int endIndex, int[] myArray) {
        this.array = myArray;
        this.start = startIndex;
        this.end = endIndex;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Integer) {
            int val = (Integer) obj;
            int index = this.start;
            while (true) {
                // end is exclusive.
                if (index >= end) {
                    index = -1;
                    break;
                }
                if (array[index] == val) {
                    break;
                }
                index++;
            }

            return index != -1;
        } else {
            return false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof IntRangeList) {
            IntRangeList other = (IntRangeList) obj;
            int size = this.size();
            if (other.size() != size) {
                return false;
            } else {
                for (int index = 0; index < size; ++index) {
                    // Compares element by element, each side using its own offset, so views of
                    // different arrays holding the same values are equal.
                    if (array[this.start + index] != other.array[other.start + index]) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            // Lists that are not IntRangeList fall back to AbstractList's element-wise comparison.
            return super.equals(obj);
        }
    }

    @Override
    public final Integer get(int index) {
        AppUtils2.checkElementIndex(index, this.size());
        // The index is relative: with start 2 and end 5, size is 3 and get(1) reads array[3].
        return array[start + index];
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int index = start; index < end; index++) {
            // Same formula as List.hashCode, since an Integer's hash is its value. Example: [1, 2]
            // gives (31 + 1) * 31 + 2 = 994.
            result = result * 31 + array[index];
        }

        return result;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Integer) {
            int val = (Integer) obj;
            int index = start;
            while (true) {
                if (index >= end) {
                    index = -1;
                    break;
                }
                if (array[index] == val) {
                    break;
                }
                index++;
            }

            // Converts the array position to a list index; with start 2, a match at array[4]
            // returns 2.
            return index >= 0 ? index - start : -1;
        } else {
            return -1;
        }
    }

    @Override
    public final boolean isEmpty() {
        // Reports non-empty unconditionally; subList returns Collections.emptyList for zero-length
        // ranges instead of a view.
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Integer) {
            int val = (Integer) obj;

            int index;
            // Scans backward, so the highest matching index is returned.
            for (index = this.end - 1; index >= start; --index) {
                if (array[index] == val) {
                    return index - start;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public final Integer set(int index, Integer obj) {
        AppUtils2.checkElementIndex(index, this.size());
        int idx = start + index;
        int oldValue = array[idx];
        // A null obj throws NullPointerException on unboxing; the slot changes in place and is
        // visible through every view on the array.
        array[idx] = obj;
        return oldValue;
    }

    @Override
    public final int size() {
        return end - start;
    }

    @Override
    public final Spliterator<Integer> spliterator() {
        return Spliterators.spliterator(array, start, end, 0);
    }

    @Override
    public final List<Integer> subList(int val, int val2) {
        AppUtils2.checkPositionIndexes(val, val2, this.size());
        // Bounds are checked against this view's size and then shifted by start.
        return val == val2 ? Collections.emptyList() : new IntRangeList(start + val, start + val2, array);
    }

    @Override
    public final String toString() {
        // The capacity assumes five characters per element. The first element is appended before
        // the loop, so the range must hold at least one element. Output looks like [1, 2, 3].
        StringBuilder builder = new StringBuilder(this.size() * 5);
        builder.append('[');
        int index = start;
        builder.append(array[index]);

        while (true) {
            ++index;
            if (index >= end) {
                return builder.append(']').toString();
            }

            builder.append(", ");
            builder.append(array[index]);
        }
    }
}
