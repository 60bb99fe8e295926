/*
 * Orders objects by first mapping each one through keyFunction and then comparing the two results
 * with the wrapped ordering. equals and hashCode both depend on the same two parts, so instances
 * built from equal parts are equal and hash alike. toString renders the instance as
 * ordering.onResultOf(function).
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class OrderingOnResultOf extends OrderingBase implements Serializable {
    public final ListOwner keyFunction;
    public final OrderingBase ordering;

    public OrderingOnResultOf(ListOwner keyFunction, OrderingBase ordering) {
        super(0);
        this.keyFunction = keyFunction;
        this.ordering = ordering;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Example: with a key function giving string length and an ordering on integers, comparing
        // "ab" with "c" compares 2 with 1.
        return this.ordering.compare(this.keyFunction.apply(left), this.keyFunction.apply(right));
    }

    @Override
    public final boolean equals(Object other) {
        if(other != this) {
            if(!(other instanceof OrderingOnResultOf)) {
                return false;
            }

            if(!this.keyFunction.equals(((OrderingOnResultOf)other).keyFunction) || !this.ordering.equals(((OrderingOnResultOf)other).ordering)) {
                return false;
            }

            return true;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two parts that equals checks, in a fixed order, so equal instances get
        // equal hashes.
        return Arrays.hashCode(new Object[]{this.keyFunction, this.ordering});
    }

    @Override
    public final String toString() {
        return this.ordering + ".onResultOf(" + this.keyFunction + ")";
    }
}
