/*
 * A MapBase whose adapt returns the given VariantValue itself, unconverted.
 */
package unnamed;

public final class VariantAdapter extends MapBase {
   @Override
   public final AbstractValue adapt(VariantValue value) {
      return value;
   }

   public VariantAdapter(int index, Object value) {
      super(index, value);
   }
}
