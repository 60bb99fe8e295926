package unnamed;

import java.util.function.BiFunction;

/** Map.compute step of LockManager.acquireAll, which locks without interruption: same registration as EntryRegistrar. */
public final class BlockingEntryRegistrar implements BiFunction {
    @Override
    public Object apply(Object key, Object existing) {
        LockEntry entry = existing == null ? new LockEntry() : (LockEntry) existing;
        entry.users++;
        return entry;
    }
}
