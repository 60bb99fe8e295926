/*
 * Supplies objects by invoking a static factory method with the stored return type and
 * Object.class as its two arguments. Any throwable from the call, including the reflective
 * InvocationTargetException, is rethrown as is. getValue creates a new object on each call.
 */
package unnamed;

import java.lang.reflect.Method;

public final class StaticMethodSupplier extends AppContextHolder {
  public final Method factoryMethod;
  public final Class returnType;

  public StaticMethodSupplier(Method method, Class returnType) {
    factoryMethod = method;
    this.returnType = returnType;
  }

  @Override
  public Object create() {
    try {
      return factoryMethod.invoke(null, new Object[] {returnType, Object.class});
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Object getValue() {
    return create();
  }

  @Override
  public String toString() {
    return returnType.getName();
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
