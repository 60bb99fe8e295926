package unnamed;

/** One SMB 3.1.1 negotiate context: a is its type, d writes its data and returns the length. */
public abstract class sc4 {
   public final Type a;

   public sc4(Type type) {
      this.a = type;
   }

   public abstract int d(ge4 buffer);

   /** The negotiate context types; d is the wire value. */
   public enum Type {
      SMB2_PREAUTH_INTEGRITY_CAPABILITIES(1),
      SMB2_ENCRYPTION_CAPABILITIES(2);

      public final int d;

      Type(int d) {
         this.d = d;
      }
   }
}
