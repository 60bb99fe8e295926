/*
 * ParamBinder subclass whose body step calls the inherited invoke with the JSON reader and returns
 * its result. The constructor passes every argument to the superclass unchanged. Failures inside
 * the invoked method surface as InvocationTargetException.
 */
package unnamed;

import com.squareup.moshi.JsonReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Set;

public final class ReflectiveMethodReader extends ParamBinder {
    @Override
    public final Object invokeBody(JsonReader reader) throws InvocationTargetException {
        return this.invoke(reader);
    }

    public ReflectiveMethodReader(Type type, Set annotations, Object target, Method method, int i, int parameter, boolean validateEagerly) {
        super(type, annotations, target, method, i, parameter, validateEagerly);
    }
}
