/*
 * CBOR array value that works out its nesting depth once at construction and rejects nesting
 * deeper than four levels. Ordering compares major type first, then item count, then items
 * pairwise, so a shorter array sorts before any longer one whatever its contents. Equality and
 * hashing use the item list, and toString prints one item per line with nested lines indented.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class CborArray
extends CborValue {

    public final ApiConnectionState items;
    public final int depth;

    public CborArray(ApiConnectionState array) throws CborException {
        // getClass throws NullPointerException for a null list before any other work.
        array.getClass();
        this.items = array;
        int max = 0;
        for (int i12 = 0; i12 < this.items.size(); ++i12) {
            CborValue cborValue = (CborValue)this.items.get(i12);
            int childDepth = cborValue.getDepth();
            if (max < childDepth) {
                max = childDepth;
            }
        }
        // Depth is one more than the deepest item, so an empty array has depth 1 and an array
        // holding an empty array has depth 2; depth 5 or more throws.
        this.depth = max + 1;
        if (this.depth > 4) {
            throw new CborException("Exceeded cutoff limit for max depth of cbor value");
        }
    }

    @Override
    public final int majorTypeOrder() {
        int typeOrder = CborValue.orderOf((byte)-128);
        return typeOrder;
    }

    @Override
    public final int getDepth() {
        return this.depth;
    }

    @Override
    public final int compareTo(Object object) {
        CborValue other = (CborValue)object;
        int payload = other.majorTypeOrder();
        int type = CborValue.orderOf((byte)-128);
        if (type != payload) {
            // Values of different major types are ordered by type order alone, so the cast below
            // is reached only when other has the array order.
            int n2 = type - other.majorTypeOrder();
            return n2;
        }
        ApiConnectionState callback = ((CborArray)other).items;
        int parent = this.items.size();
        int n3 = callback.size();
        if (parent != n3) {
            // Example: [1,2] compared with [0,0,0] gives 2 - 3 = -1 without looking at any item.
            int requested = this.items.size() - callback.size();
            return requested;
        }
        for (int i13 = 0; i13 < this.items.size(); ++i13) {
            int parent2 = ((CborValue)this.items.get((int)i13)).compareTo((CborValue)callback.get(i13));
            if (parent2 == 0) continue;
            return parent2;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        return this.items.equals(((CborArray)other).items);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{CborValue.orderOf((byte)-128), this.items});
    }

    @Override
    public final String toString() {
        ApiConnectionState qx12 = this.items;
        if (qx12.isEmpty()) {
            return "[]";
        }
        ArrayList arrayList = new ArrayList();
        int size = qx12.size();
        for (int i10 = 0; i10 < size; ++i10) {
            // Line breaks inside each item gain two spaces, so nested arrays indent one level
            // further.
            CharSequence line = ((CborValue)qx12.get(i10)).toString().replace("\n", "\n  ");
            arrayList.add((String)line);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[\n  ");
        Iterator iterator = arrayList.iterator();
        try {
            if (iterator.hasNext()) {
                ((Appendable) stringBuilder).append(BufferTransformer.asCharSequence(iterator.next()));
                while (iterator.hasNext()) {
                    ((Appendable) stringBuilder).append((CharSequence) ",\n  ");
                    ((Appendable) stringBuilder).append(BufferTransformer.asCharSequence(iterator.next()));
                }
            }
        }
        catch (IOException e) {
            // If appending throws IOException, the error is reported and null is returned instead
            // of the text.
            ErrorReporter.report(e);
            return null;
        }
        stringBuilder.append("\n]");
        String string = stringBuilder.toString();
        return string;
    }
}
