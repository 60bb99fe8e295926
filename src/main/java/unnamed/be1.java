package unnamed;

/** A byte order for the number writes of a k30 buffer: b is little-endian, c big-endian. */
public final class be1 {
   public static final be1 b = new be1(false);
   public static final be1 c = new be1(true);

   public final boolean bigEndian;

   public be1(boolean bigEndian) {
      this.bigEndian = bigEndian;
   }

   /** Writes the low size bytes of value. */
   public final void put(k30 buffer, long value, int size) {
      buffer.g(size);
      for (int n = 0; n < size; n++) {
         int shift = 8 * (bigEndian ? size - 1 - n : n);
         buffer.a[buffer.d++] = (byte) (value >>> shift);
      }
   }

   /** Writes an unsigned 16-bit value. */
   public final void j(k30 buffer, int value) {
      if (value < 0 || value > 0xFFFF) {
         throw new IllegalArgumentException("Invalid uint16 value: " + value);
      }
      put(buffer, value, 2);
   }

   /** Writes an unsigned 32-bit value. */
   public final void k(k30 buffer, long value) {
      if (value < 0 || value > 0xFFFFFFFFL) {
         throw new IllegalArgumentException("Invalid uint32 value: " + value);
      }
      put(buffer, value, 4);
   }

   /** Writes a 64-bit value. */
   public final void i(k30 buffer, long value) {
      put(buffer, value, 8);
   }
}
