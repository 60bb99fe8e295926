/*
 * Adapter factory for built-in JSON types. Given a type and its qualifier annotations, it returns
 * a matching adapter, or null so another factory can try. Primitive types get shared adapters;
 * boxed types, String and Object get adapters passed through wrapped(). For other classes
 * annotated with JsonClass(generateAdapter = true), it loads the generated adapter class named
 * after the class and builds it by reflection, passing the moshi argument and/or type arguments.
 * Failing that, enums get an EnumValueAdapter.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public final class StandardJsonAdapterFactory implements AdapterFactory {
    @Override
    public final CacheEntry2 create(Type type, Set set, ThreadLocalCache moshi) {
        WrappedEntry charSequenceUtil;
        WrappedEntry charSequenceUtil2;
        CacheEntry2 charSequenceUtil3 = ViewDialogUtils.shortAdapter;
        CacheEntry2 charSequenceUtil4 = ViewDialogUtils.longAdapter;
        CacheEntry2 charSequenceUtil5 = ViewDialogUtils.intAdapter;
        CacheEntry2 charSequenceUtil6 = ViewDialogUtils.floatAdapter;
        CacheEntry2 charSequenceUtil7 = ViewDialogUtils.doubleAdapter;
        CacheEntry2 charSequenceUtil8 = ViewDialogUtils.characterAdapter;
        CacheEntry2 charSequenceUtil9 = ViewDialogUtils.byteAdapter;
        CacheEntry2 charSequenceUtil10 = ViewDialogUtils.booleanAdapter;
        // Qualified types are left to other factories: any annotation in the set makes this
        // factory decline.
        if (!set.isEmpty()) {
            return null;
        }
        // Primitive types return the shared adapter instances unchanged.
        if (type == Boolean.TYPE) {
            return charSequenceUtil10;
        }
        if (type == Byte.TYPE) {
            return charSequenceUtil9;
        }
        if (type == Character.TYPE) {
            return charSequenceUtil8;
        }
        if (type == Double.TYPE) {
            return charSequenceUtil7;
        }
        if (type == Float.TYPE) {
            return charSequenceUtil6;
        }
        if (type == Integer.TYPE) {
            return charSequenceUtil5;
        }
        if (type == Long.TYPE) {
            return charSequenceUtil4;
        }
        if (type == Short.TYPE) {
            return charSequenceUtil3;
        }
        // Boxed types get the same adapter as their primitive, passed through wrapped().
        if (type == Boolean.class) {
            charSequenceUtil = charSequenceUtil10.wrapped();
            return charSequenceUtil;
        }
        if (type == Byte.class) {
            charSequenceUtil = charSequenceUtil9.wrapped();
            return charSequenceUtil;
        }
        if (type == Character.class) {
            charSequenceUtil = charSequenceUtil8.wrapped();
            return charSequenceUtil;
        }
        if (type == Double.class) {
            charSequenceUtil = charSequenceUtil7.wrapped();
            return charSequenceUtil;
        }
        if (type == Float.class) {
            charSequenceUtil = charSequenceUtil6.wrapped();
            return charSequenceUtil;
        }
        if (type == Integer.class) {
            charSequenceUtil = charSequenceUtil5.wrapped();
            return charSequenceUtil;
        }
        if (type == Long.class) {
            charSequenceUtil = charSequenceUtil4.wrapped();
            return charSequenceUtil;
        }
        if (type == Short.class) {
            charSequenceUtil = charSequenceUtil3.wrapped();
            return charSequenceUtil;
        }
        if (type == String.class) {
            charSequenceUtil = ViewDialogUtils.stringAdapter.wrapped();
            return charSequenceUtil;
        }
        // Object gets a new ObjectValueAdapter bound to the moshi argument on every call.
        if (type == Object.class) {
            charSequenceUtil = new ObjectValueAdapter(moshi).wrapped();
            return charSequenceUtil;
        }
        // Past the fixed types, this raw class is what is checked for the JsonClass annotation and
        // for being an enum.
        Class<?> clazz = CharSequenceUtil.getRawType(type);
        Set set2 = com.squareup.moshi.internal.Util.NO_ANNOTATIONS;
        com.squareup.moshi.JsonClass generatedJson = clazz.getAnnotation(com.squareup.moshi.JsonClass.class);
        if (generatedJson != null && generatedJson.generateAdapter()) {
            // Name example: a nested class a.Outer$Inner maps to a.Outer_InnerJsonAdapter.
            String generatedName = clazz.getName().replace("$", "_") + "JsonAdapter";
            Class<?> generatedClass2;
            try {
                // The class is loaded and initialized through the annotated class's own class
                // loader.
                generatedClass2 = Class.forName(generatedName, true, clazz.getClassLoader());
            }
            catch (ClassNotFoundException classNotFoundException) {
                Checks.fail("Failed to find the generated JsonAdapter class for ", type, classNotFoundException);
                return null;
            }
            try {
                Constructor<?> constructor;
                Object[] objectArray;
                // Constructor preference: for a parameterized type, (moshi, Type[]) and then
                // (Type[]); otherwise (moshi) and then no-arg. A NoSuchMethodException from the
                // fallback lookup goes to the outer catch.
                if (type instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType)type).getActualTypeArguments();
                    try {
                        constructor = generatedClass2.getDeclaredConstructor(ThreadLocalCache.class, Type[].class);
                        objectArray = new Object[]{moshi, typeArguments};
                    }
                    catch (NoSuchMethodException noSuchMethodException) {
                        constructor = generatedClass2.getDeclaredConstructor(Type[].class);
                        objectArray = new Object[]{typeArguments};
                    }
                }
                else {
                    try {
                        constructor = generatedClass2.getDeclaredConstructor(ThreadLocalCache.class);
                        objectArray = new Object[]{moshi};
                    }
                    catch (NoSuchMethodException noSuchMethodException) {
                        constructor = generatedClass2.getDeclaredConstructor();
                        objectArray = new Object[0];
                    }
                }
                // Lets a non-public generated constructor be invoked.
                constructor.setAccessible(true);
                charSequenceUtil2 = ((CacheEntry2)constructor.newInstance(objectArray)).wrapped();
            }
            catch (NoSuchMethodException noSuchMethodException) {
                // A raw use of a generic class, e.g. asking for Box when the generated class is
                // declared Box<T>, gets a specific message hinting to build a parameterized type.
                if (!(type instanceof ParameterizedType) && generatedClass2.getTypeParameters().length != 0) {
                    throw new RuntimeException("Failed to find the generated JsonAdapter constructor for '" + type + "'. Suspiciously, the type was not parameterized but the target class '" + generatedClass2.getCanonicalName() + "' is generic. Consider using Types#newParameterizedType() to define these missing type variables.", noSuchMethodException);
                }
                Checks.fail("Failed to find the generated JsonAdapter constructor for ", type, noSuchMethodException);
                return null;
            }
            catch (IllegalAccessException illegalAccessException) {
                Checks.fail("Failed to access the generated JsonAdapter for ", type, illegalAccessException);
                return null;
            }
            catch (InstantiationException instantiationException) {
                Checks.fail("Failed to instantiate the generated JsonAdapter for ", type, instantiationException);
                return null;
            }
            catch (InvocationTargetException invocationTargetException) {
                // An exception thrown inside the generated constructor itself is passed to
                // rethrowCause rather than reported as a lookup failure.
                com.squareup.moshi.internal.Util.rethrowCause(invocationTargetException);
                throw null;
            }
        } else {
            // Without the annotation, or with generateAdapter false, no generated adapter is
            // tried.
            charSequenceUtil2 = null;
        }
        if (charSequenceUtil2 != null) {
            return charSequenceUtil2;
        }
        // Enums without a generated adapter fall back to EnumValueAdapter; any other type returns
        // null.
        if (clazz.isEnum()) {
            charSequenceUtil = new EnumValueAdapter(clazz).wrapped();
            return charSequenceUtil;
        }
        return null;
    }
}
