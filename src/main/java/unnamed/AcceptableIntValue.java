/*
 * A Block that carries one int and, when visited, passes itself to the binding's dispatch.
 */
package unnamed;

public final class AcceptableIntValue extends Block {

    public int value;

    @Override
    public final void accept(FileItemBinding fileItemBinding) {
        fileItemBinding.dispatch(this);
    }
}
