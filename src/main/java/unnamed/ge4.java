/*
 * Passes zero-filled arrays to the inherited h: v passes a new array of the given length, w the
 * two-byte e and x the four-byte f.
 */
package unnamed;

import java.util.Arrays;

public class ge4 extends k30 {
   public static final byte[] e = new byte[]{0, 0};
   public static final byte[] f = new byte[]{0, 0, 0, 0};

   public final void v(int length) {
      byte[] zeros = new byte[length];
      Arrays.fill(zeros, (byte)0);
      this.h(zeros, length);
   }

   public final void w() {
      this.h(e, 2);
   }

   public final void x() {
      this.h(f, 4);
   }

   public ge4() {
   }

   public ge4(byte[] data, boolean flag, be1 order) {
      super(data, flag, order);
   }
}
