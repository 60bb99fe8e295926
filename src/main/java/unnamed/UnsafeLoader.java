package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/** Finds the Unsafe instance through reflection, for callers that may not call Unsafe.getUnsafe. */
public final class UnsafeLoader implements PrivilegedExceptionAction {
    @Override
    public Object run() throws Exception {
        Class<Unsafe> k = Unsafe.class;
        for (Field f : k.getDeclaredFields()) {
            f.setAccessible(true);
            Object x = f.get(null);
            if (k.isInstance(x)) {
                return k.cast(x);
            }
        }
        throw new NoSuchFieldError("the Unsafe");
    }
}
