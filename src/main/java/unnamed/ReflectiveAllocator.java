/*
 * Creates objects for Gson by reflectively calling a static factory method with the requested
 * class and a stored constructor id. Types that cannot be instantiated are screened out first.
 */
package unnamed;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends UnsafeAllocator {
  public final Method factoryMethod;
  public final int constructorId;

  public ReflectiveAllocator(Method factoryMethod, int constructorId) {
    this.factoryMethod = factoryMethod;
    this.constructorId = constructorId;
  }

  @Override
  public final Object newInstance(Class c) throws IllegalAccessException, InvocationTargetException {
    String message = TaggedValueHolder.instantiationErrorMessage(c);
    // A non-null message marks such a type. It is reported, and null is returned without calling
    // the factory.
    if (message != null) {
      ErrorReporter.report("UnsafeAllocator is used for non-instantiable type: " + message);
      return null;
    }

    return factoryMethod.invoke(null, c, constructorId);
  }
}
