/*
 * Callback adapter that casts each value to Result2 before passing it to the wrapped callback.
 */
package unnamed;

public final class TypeCastingInvoker implements Callback {
  public final Callback delegate;

  public TypeCastingInvoker(Callback delegate){
    this.delegate = delegate;
  }

  @Override
  public final void invoke(Object value) {
    delegate.invoke((Result2) value);
  }
}
