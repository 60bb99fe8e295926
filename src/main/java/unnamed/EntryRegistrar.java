package unnamed;

import java.util.function.BiFunction;

/** Map.compute step of LockManager.acquire: the key's entry (created when absent), registered once more. */
public final class EntryRegistrar implements BiFunction {
    @Override
    public Object apply(Object key, Object existing) {
        LockEntry entry = existing == null ? new LockEntry() : (LockEntry) existing;
        entry.users++;
        return entry;
    }
}
