package unnamed;

import com.nimbusds.jose.shaded.gson.JsonIOException;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

/**
 * Makes the empty EnumMap a deserialized EnumMap field starts with: its key type comes from the
 * field's type argument (EnumMap&lt;Color, V&gt; gives an EnumMap of Color). A raw or wildcard type
 * throws.
 */
public final class KindTypeCreator implements ObjectConstructor {
    public final int kind;
    public final Type type;

    public KindTypeCreator(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public Object construct() {
        if (type instanceof ParameterizedType) {
            Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (keyType instanceof Class) {
                return new EnumMap((Class) keyType);
            }
        }
        throw new JsonIOException("Invalid EnumMap type: " + type);
    }
}
