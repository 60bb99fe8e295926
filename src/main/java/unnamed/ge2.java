/*
 * Immutable left, top, right and bottom integers with a shared all-zero instance, conversion to
 * and from android.graphics.Insets, and value equality.
 */
package unnamed;

import android.graphics.Insets;

public final class ge2 {
   /**
    * Shared zero value that a hands out instead of allocating.
    */
   public static final ge2 e = new ge2(0, 0, 0, 0);
   public final int a;
   public final int b;
   public final int c;
   public final int d;

   public ge2(int left, int top, int right, int bottom) {
      this.a = left;
      this.b = top;
      this.c = right;
      this.d = bottom;
   }

   public static ge2 a(int left, int top, int right, int bottom) {
      // (0,0,0,0) returns the shared e; any nonzero side creates a new instance.
      return left == 0 && top == 0 && right == 0 && bottom == 0 ? e : new ge2(left, top, right, bottom);
   }

   public static ge2 b(Insets insets) {
      return a(insets.left, insets.top, insets.right, insets.bottom);
   }

   public final Insets c() {
      return Insets.of(this.a, this.b, this.c, this.d);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         ge2 that = (ge2)other;
         // Compares bottom, left, right and then top; the order only decides which mismatch
         // returns first.
         if (this.d != that.d) {
            return false;
         } else if (this.a != that.a) {
            return false;
         } else {
            return this.c != that.c ? false : this.b == that.b;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // For (1,2,3,4): ((1*31+2)*31+3)*31+4 = 31810.
      return ((this.a * 31 + this.b) * 31 + this.c) * 31 + this.d;
   }

   @Override
   public String toString() {
      return "Insets{left=" + this.a + ", top=" + this.b + ", right=" + this.c + ", bottom=" + this.d + "}";
   }
}
