/*
 * Double-dispatch leaf: accept hands this block straight to the visitor's dispatch.
 */
package unnamed;

public final class VisitableLeaf extends Block {
    @Override
    public final void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
