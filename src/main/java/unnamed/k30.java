package unnamed;

import java.nio.charset.Charset;

/**
 * A growable byte buffer that SMB2 messages are written into. b is the byte order of its number
 * writes; d is the write position.
 */
public class k30 {
   public byte[] a;
   public be1 b;
   public int d;

   public k30() {
      this(new byte[256], false, be1.b);
   }

   /** With flag set, the given bytes count as already written. */
   public k30(byte[] data, boolean flag, be1 order) {
      this.a = data;
      this.b = order;
      this.d = flag ? data.length : 0;
   }

   /** Grows the array so that n more bytes fit. */
   public final void g(int n) {
      if (d + n > a.length) {
         byte[] grown = new byte[Math.max(a.length * 2, d + n)];
         System.arraycopy(a, 0, grown, 0, d);
         a = grown;
      }
   }

   /** Puts the first length bytes of bytes. */
   public final void h(byte[] bytes, int length) {
      g(length);
      System.arraycopy(bytes, 0, a, d, length);
      d += length;
   }

   public final void f(byte value) {
      g(1);
      a[d++] = value;
   }

   /** Puts an unsigned 16-bit value in this buffer's byte order. */
   public final void j(int value) {
      b.j(this, value);
   }

   /** Puts an unsigned 32-bit value in this buffer's byte order. */
   public final void k(long value) {
      b.k(this, value);
   }

   public final void i(String value, Charset charset) {
      byte[] bytes = value.getBytes(charset);
      h(bytes, bytes.length);
   }

   /** Puts everything written to other. */
   public final void e(k30 other) {
      h(other.a, other.d);
   }
}
