package unnamed;

/**
 * A node of a lock-free singly linked list of numbered segments. {@link #next} holds the next
 * node, or the closed marker once the list is closed; it is read and set through Unsafe at
 * {@link #NEXT_OFFSET}.
 */
public abstract class BaseNode {

    public static final long NEXT_OFFSET;

    static {
        try {
            NEXT_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(BaseNode.class.getDeclaredField("next"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final long id;

    public volatile Object next;

    protected BaseNode(long id) {
        this.id = id;
    }

    /** Whether the node has been logically removed from the list. */
    public abstract boolean isRemoved();

    /** Unlinks a removed node once it has a successor. */
    public abstract void cleanup();
}
