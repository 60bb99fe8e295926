package unnamed;

/** An item of a markdown bullet list; its children are the item's blocks. */
public final class ListItemNode extends Block {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
