/*
 * Builds an immutable WildcardType that stores single bounds instead of arrays. The getters hand
 * out new arrays, so callers cannot change the stored bounds. equals defers to
 * GeneralUtils.typesEqual, and toString renders Java source syntax.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

/**
 * A wildcard with one upper bound and at most one lower bound (then the upper bound is Object).
 * Bounds are canonicalized on construction; equality works against any WildcardType.
 */
public final class WildcardTypeImpl implements WildcardType {
    public final Type upperBound;
    public final Type lowerBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // Bounds come as reflection-style arrays, with exactly one upper bound and at most one
        // lower bound; for example, ? super Integer arrives as upper {Object} and lower {Integer}.
        if (lowerBounds.length > 1 || upperBounds.length != 1) {
            throw new IllegalArgumentException();
        }
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            GeneralUtils.requireNonPrimitive(lowerBounds[0]);
            // A lower-bounded wildcard must have Object as its upper bound, since a Java wildcard
            // cannot carry both an extends and a super bound.
            if (upperBounds[0] != Object.class) {
                throw new IllegalArgumentException();
            }
            this.lowerBound = GeneralUtils.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            GeneralUtils.requireNonPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = GeneralUtils.canonicalize(upperBounds[0]);
        }
    }

    @Override
    public Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    @Override
    public Type[] getLowerBounds() {
        // With no lower bound the shared GeneralUtils.EMPTY_TYPES array is returned instead of a
        // new one.
        return this.lowerBound != null ? new Type[]{this.lowerBound} : GeneralUtils.EMPTY_TYPES;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WildcardType && GeneralUtils.typesEqual(this, (WildcardType) other);
    }

    @Override
    public int hashCode() {
        // Same as Arrays.hashCode(getLowerBounds()) ^ Arrays.hashCode(getUpperBounds()).
        return (this.lowerBound != null ? this.lowerBound.hashCode() + 31 : 1) ^ (this.upperBound.hashCode() + 31);
    }

    @Override
    public String toString() {
        if (this.lowerBound != null) {
            return "? super " + GeneralUtils.typeToName(this.lowerBound);
        }
        // An upper bound of Object with no lower bound prints as the bare ?, as in List<?>.
        if (this.upperBound == Object.class) {
            return "?";
        }
        return "? extends " + GeneralUtils.typeToName(this.upperBound);
    }
}
