/*
 * Long-valued NumberValue whose major type is chosen by sign: majorTypeOf(32) for negatives,
 * majorTypeOf(0) otherwise.
 */
package unnamed;

import java.util.Arrays;

public final class LongValue extends NumberValue {
   public final long value;

   public LongValue(long v) {
      this.value = v;
   }

   @Override
   public final int majorType() {
      return NumberValue.majorTypeOf((byte)(this.value < 0L ? 32 : 0));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (this.getClass() != other.getClass()) {
         return false;
      } else {
         return this.value == ((LongValue)other).value;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the major type together with the value, consistent with equals, which compares
      // class and exact value.
      return Arrays.hashCode(new Object[]{this.majorType(), this.value});
   }

   @Override
   public final String toString() {
      return Long.toString(this.value);
   }

   @Override
   public final int compareTo(Object other) {
      NumberValue base = (NumberValue)other;
      // Values of different major types are ordered by the difference of their types. Within one
      // type, the cast requires the other value to be a LongValue too.
      if (this.majorType() != base.majorType()) {
         return this.majorType() - base.majorType();
      } else {
         LongValue number = (LongValue)base;
         // Values of the same type are ordered by magnitude, so among negatives -3 sorts before
         // -7.
         long v1 = Math.abs(this.value);
         long v2 = Math.abs(number.value);
         if (v1 < v2) {
            return -1;
         } else {
            return v1 > v2 ? 1 : 0;
         }
      }
   }
}
