package unnamed;

/**
 * Entry of a job's node list. A new entry links to itself. An entry is removed by swapping its
 * next link for a JobNodeHolder; the entry after it then calls finishRemoval to be linked past it.
 */
public abstract class AbstractJob {
    public static final long NEXT_OFFSET;
    public static final long REMOVED_REF_OFFSET;

    static {
        try {
            NEXT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(AbstractJob.class.getDeclaredField("next"));
            REMOVED_REF_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(AbstractJob.class.getDeclaredField("removedRef"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The next entry, or a JobNodeHolder once this entry is removed. */
    public volatile Object next = this;
    public volatile AbstractJob prev = this;
    /** The JobNodeHolder that marks the entry before this one as removed, made once. */
    public volatile JobNodeHolder removedRef;

    public final Object nextNode() {
        return next;
    }

    /** Links this entry to the nearest entry before it that is not removed. */
    public final void finishRemoval() {
        while (true) {
            AbstractJob removed = prev;
            if (!(removed.next instanceof JobNodeHolder)) {
                return;
            }
            AbstractJob before = removed.prev;
            Object beforeNext = before.next;
            while (beforeNext instanceof JobNodeHolder) {
                before = before.prev;
                beforeNext = before.next;
            }
            if (UnsafeHolder.UNSAFE.compareAndSwapObject(before, NEXT_OFFSET, beforeNext, this)) {
                prev = before;
                return;
            }
        }
    }
}
