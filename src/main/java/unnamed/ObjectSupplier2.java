/*
 * Supplies a new ShareTypeConstants on each get call when type is 0, and null for any other type.
 */
package unnamed;

import java.util.function.Supplier;

public final class ObjectSupplier2 implements Supplier {
  public final int type;
  
  public ObjectSupplier2(int type) {
    this.type = type;
  }

  @Override
  public final Object get() {
    switch(type) {
      case 0:
      return new ShareTypeConstants();
      default:
      return null;
    }
  }
}
