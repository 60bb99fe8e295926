/*
 * Holds a boolean as its raw byte. Comparison, hashing, printing and canonicalisation treat any
 * nonzero byte as true. toCanonical maps onto the shared FALSE (0) and TRUE (-1) instances.
 */
package unnamed;

public final class AsnBoolean extends AbstractValue {
   public static final AsnBoolean FALSE = new AsnBoolean((byte)0);
   public static final AsnBoolean TRUE = new AsnBoolean((byte)-1);
   public final byte value;

   public AsnBoolean(byte value) {
      this.value = value;
   }

   @Override
   public final AbstractValue toCanonical() {
      return this.value != 0 ? TRUE : FALSE;
   }

   @Override
   public final int encodedLength(boolean withType) {
      return StreamAdapter.sizeWithFlag(1, withType);
   }

   @Override
   public final void encode(StreamAdapter out, boolean withType) {
      out.writeTagIfNeeded(1, withType);
      out.writeVarint(1);
      // The byte is written as stored, not normalised: a value of 5 encodes as 5, so call
      // toCanonical first to get the -1 form.
      out.writeByte(this.value);
   }

   @Override
   public final boolean valueEquals(AbstractValue other) {
      if (other instanceof AsnBoolean another) {
         return (this.value != 0) == (another.value != 0);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.value != 0 ? 1 : 0;
   }

   @Override
   public final String toString() {
      return this.value != 0 ? "TRUE" : "FALSE";
   }

   @Override
   public final boolean isConstructed() {
      return false;
   }
}
