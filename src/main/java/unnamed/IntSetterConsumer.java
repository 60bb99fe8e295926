package unnamed;

public final class IntSetterConsumer implements ObjectConsumer {
   public final int value;

   public IntSetterConsumer(int value) {
      this.value = value;
   }

   /**
    * Throws ClassCastException unless obj is a ValueTarget; passes the fixed value.
    */
   @Override
   public final void accept(Object obj) {
      int val = this.value;
      ((ValueTarget)obj).setValue(val);
   }
}
