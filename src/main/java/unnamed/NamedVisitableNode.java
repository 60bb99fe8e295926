/*
 * Block node with a mutable name that passes itself to the visitor's dispatch when visited.
 */
package unnamed;

public final class NamedVisitableNode extends Block {
  public String name;

  @Override
  public final void accept(FileItemBinding visitor) {
    visitor.dispatch(this);
  }
}
