/*
 * Supplies a reflective array type whose component is canonicalized through GeneralUtils at
 * construction. The stored component may therefore differ from the argument passed in. hashCode
 * depends only on that component, and toString appends [] to its name.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * An array type whose component is canonicalized on construction. Equality works against any
 * GenericArrayType.
 */
public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        // A null component fails here, before canonicalize ever sees it.
        Objects.requireNonNull(componentType);
        this.componentType = GeneralUtils.canonicalize(componentType);
    }

    @Override
    public Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GenericArrayType && GeneralUtils.typesEqual(this, (GenericArrayType) other);
    }

    @Override
    public int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public String toString() {
        return GeneralUtils.typeToName(this.componentType) + "[]";
    }
}
