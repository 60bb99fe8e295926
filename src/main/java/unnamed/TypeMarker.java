/*
 * A stateless marker: any two instances are equal, and all share the hash code of
 * TypeConstants.DEFAULT.
 */
package unnamed;

public final class TypeMarker implements Cloneable {
    @Override
    public TypeMarker clone() {
        try {
            return (TypeMarker) super.clone();
        } catch (CloneNotSupportedException exc) {
            // Object.clone cannot throw here because the class implements Cloneable; the catch
            // exists only to satisfy the compiler.
            Log2.logException(exc);
            return null;
        }
    }

    public boolean isSameType(Object other) {
        return other instanceof TypeMarker;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeMarker ? isSameType(other) : false;
    }

    @Override
    public int hashCode() {
        return TypeConstants.DEFAULT.hashCode();
    }
}
