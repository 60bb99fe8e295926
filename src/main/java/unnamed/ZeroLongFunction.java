/*
 * Maps every Timestamped input to 0. A null input or an object of another type throws, through the
 * getClass call or the cast.
 */
package unnamed;

import java.util.function.ToLongFunction;

public final class ZeroLongFunction implements ToLongFunction {
  @Override
  public long applyAsLong(Object obj) {
    ((Timestamped) obj).getClass();
    return 0L;
  }
}
