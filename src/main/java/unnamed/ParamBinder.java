/*
 * Binds a reflected method to a target object and supplies the extra arguments it needs. The
 * constructor canonicalizes the request type and sizes one slot per method parameter from the
 * offset on. resolveParameters fills those slots from a ThreadLocalCache, and until it runs they
 * stay null. invoke then calls the method with its input first and the slots after it. invokeBody
 * and writeTo throw AssertionError in this base class.
 */
package unnamed;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public abstract class ParamBinder {
    public final Type requestType;
    public final Set qualifiers;
    public final Object target;
    public final Method method;
    public final boolean nullable;
    public final int parameterOffset;
    public final CacheEntry2[] parameters;

    /**
     * n is compared against the offset n2 to size the slots: n = 3 and n2 = 1 give two slots,
     * standing for parameters 1 and 2.
     */
    public ParamBinder(Type type, Set set, Object obj, Method method, int n, int n2, boolean z) {
        this.requestType = GeneralUtils.canonicalize(type);
        this.qualifiers = set;
        this.target = obj;
        this.method = method;
        this.parameterOffset = n2;
        this.parameters = new CacheEntry2[n - n2];
        this.nullable = z;
    }

    public void resolveParameters(ThreadLocalCache threadLocalCache, AdapterFactory scope) {
        CacheEntry2[] cacheEntry2Arr = this.parameters;
        // With no slots the reflective lookups are skipped entirely.
        if (cacheEntry2Arr.length > 0) {
            Method method = this.method;
            Type[] genericParameterTypes = method.getGenericParameterTypes();
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            int length = genericParameterTypes.length;
            // Each parameter from the offset on is cast to ParameterizedType, and its first type
            // argument is the type to resolve into slot i - offset.
            for (int i = this.parameterOffset; i < length; i++) {
                Type type = ((ParameterizedType) genericParameterTypes[i]).getActualTypeArguments()[0];
                Set qualifiers = Util.jsonAnnotations(parameterAnnotations[i]);
                // A parameter whose type passes CharSequenceUtil.isAssignable against the request
                // type and whose JSON qualifiers equal this binder's is resolved through
                // resolveScoped with the given scope. Any other parameter goes through resolve
                // with a null third argument.
                cacheEntry2Arr[i - this.parameterOffset] = (CharSequenceUtil.isAssignable(this.requestType, type) && this.qualifiers.equals(qualifiers)) ? threadLocalCache.resolveScoped(scope, type, qualifiers) : threadLocalCache.resolve(type, qualifiers, null);
            }
        }
    }

    public final Object invoke(Object inputObj) throws InvocationTargetException {
        // Slot 0 holds the input and the resolved parameters follow it, so the method receives
        // parameters.length + 1 arguments.
        Object[] resetPositions = new Object[parameters.length + 1];
        resetPositions[0] = inputObj;
        System.arraycopy(parameters, 0, resetPositions, 1, parameters.length);
        try {
            return method.invoke(target, resetPositions);
        } catch (IllegalAccessException e) {
            // IllegalAccessException becomes an AssertionError, while an InvocationTargetException
            // from the method itself reaches the caller.
            throw new AssertionError();
        }
    }

    /**
     * Reading a body is not supported here, and the call always throws.
     */
    public Object invokeBody(JsonReader jsonReader) throws InvocationTargetException {
        throw new AssertionError();
    }

    public void writeTo(JsonWriter jsonWriter, Object obj) throws IOException, InvocationTargetException {
        throw new AssertionError();
    }
}
