/*
 * Provides a ParameterizedType value, for example List<String>, built from an owner, a raw class
 * and type arguments. Each part is canonicalized when it is built. equals, hashCode and toString
 * depend only on these parts, so the object compares equal to other ParameterizedType
 * implementations with the same parts.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type type, Class<?> rawType, Type... typeArguments) {
        Objects.requireNonNull(rawType);
        // A non-static nested class needs its owner type. Top-level and static classes may pass
        // null.
        if (type == null && !Modifier.isStatic(rawType.getModifiers()) && rawType.getDeclaringClass() != null) {
            TypeTagAdapter.failWithValue("Must specify owner type for ", rawType);
            throw null;
        }
        this.ownerType = type != null ? GeneralUtils.canonicalize(type) : null;
        this.rawType = GeneralUtils.canonicalize(rawType);
        // The cloned array keeps later changes to the caller's array from altering this type.
        this.typeArguments = (Type[]) typeArguments.clone();
        int length = this.typeArguments.length;
        for (int i = 0; i < length; i++) {
            // Each argument must be non-null and non-primitive. It is stored in canonical form.
            Objects.requireNonNull(this.typeArguments[i]);
            GeneralUtils.requireNonPrimitive(this.typeArguments[i]);
            this.typeArguments[i] = GeneralUtils.canonicalize(this.typeArguments[i]);
        }
    }

    public final boolean equals(Object other) {
        // Delegates to typesEqual, so the match is made against any ParameterizedType, not just
        // this class.
        return other instanceof ParameterizedType && GeneralUtils.typesEqual(this, (ParameterizedType) other);
    }

    public final Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments.
        return (Type[]) this.typeArguments.clone();
    }

    public final Type getOwnerType() {
        return this.ownerType;
    }

    public final Type getRawType() {
        return this.rawType;
    }

    public final int hashCode() {
        int hashCode = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type type = this.ownerType;
        // A null owner adds 0 to the hash.
        return (type != null ? type.hashCode() : 0) ^ hashCode;
    }

    public final String toString() {
        Type[] typeArr = this.typeArguments;
        int length = typeArr.length;
        Type type = this.rawType;
        // With no arguments, the output is just the raw type's name, with no angle brackets.
        if (length == 0) {
            return GeneralUtils.typeToName(type);
        }
        // Capacity estimate of 30 characters per name. Two arguments reserve 90.
        StringBuilder sb = new StringBuilder((length + 1) * 30);
        sb.append(GeneralUtils.typeToName(type));
        sb.append("<");
        sb.append(GeneralUtils.typeToName(typeArr[0]));
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append(GeneralUtils.typeToName(typeArr[i]));
        }
        return sb.append(">").toString();
    }
}
