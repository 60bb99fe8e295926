package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Finds the constructor of an optional extension class by reflection (e.g. a native decoder's
 * extractor); ClassNotFoundException means the extension is not in the app.
 */
public interface ConstructorSupplier {
    Constructor loadConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
