package unnamed;

/** What a dragged file allows at the drop: moving, copying, deleting (recycling). */
public final class DragFlags {
    public final boolean canMove;
    public final boolean canCopy;
    public final boolean canDelete;

    public DragFlags(boolean canMove, boolean canCopy, boolean canDelete) {
        this.canMove = canMove;
        this.canCopy = canCopy;
        this.canDelete = canDelete;
    }
}
