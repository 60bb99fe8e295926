/*
 * Keeps a process-wide map of read-write lock entries keyed by path strings and hands out
 * LockHandle objects for shared or exclusive access. Exclusive holders keep the write lock and
 * also wait until the entry's sharedCount is zero. Shared holders take the read lock only long
 * enough to raise sharedCount, then release it, so shared access is tracked by the counter rather
 * than by the lock. Multi-path requests expand each path into itself and its parents, sort the
 * keys and take them in that order; the hierarchy and timed variants close what they already hold
 * when a later key fails.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockManager {
    /**
     * Maps each key to its LockEntry; entries are created or looked up through compute with a
     * registrar function.
     */
    public static final ConcurrentHashMap lockMap = new ConcurrentHashMap();
    /**
     * Handle with no key, entry or lock, returned when there is nothing to lock.
     */
    public static final LockHandle emptyLock = new LockHandle((String) null, (LockEntry) null, (Lock) null, false);

    /**
     * Blocks until the lock is granted; an exclusive handle carries the write lock, while a shared
     * handle carries none because the read lock is released before returning.
     */
    public static LockHandle acquire(String str, boolean exclusive) throws InterruptedException {
        LockEntry entry = (LockEntry) lockMap.compute(str, new EntryRegistrar());
        ReentrantReadWriteLock rwLock = entry.rwLock;
        Lock lock = exclusive ? rwLock.writeLock() : rwLock.readLock();
        boolean locked = false;
        boolean prepared = false;
        LockHandle handle;
        try {
            // Interruptible, so an interrupt while queued throws InterruptedException into the
            // cleanup below.
            lock.lockInterruptibly();
            locked = true;
            if (exclusive) {
                // Writers wait until no shared holder is left
                synchronized (entry) {
                    // Rechecks after each wakeup, since wait can return before the count reaches
                    // zero.
                    while (entry.sharedCount > 0) {
                        entry.wait();
                    }
                }
                prepared = true;
                handle = new LockHandle(str, entry, lock, false);
            } else {
                // The count is raised while the read lock is held, so no shared holder can
                // register while a writer holds the write lock after seeing the count at zero.
                entry.incrementShared();
                prepared = true;
                handle = new LockHandle(str, entry, (Lock) null, true);
            }
        } catch (Throwable th) {
            // Releases the lock unless an exclusive handle was already built and owns it; the
            // entry is offered for removal only when no handle exists.
            if (locked && (!exclusive || !prepared)) {
                lock.unlock();
            }
            if (!prepared) {
                removeIfUnused(str, entry);
            }
            throw th;
        }
        // Shared handles only need the lock while registering
        if (!exclusive) {
            lock.unlock();
        }
        return handle;
    }

    public static LockHandle acquireAll(LinkedHashMap linkedHashMap) {
        if (linkedHashMap.isEmpty()) {
            return emptyLock;
        }
        ArrayList arrayList = new ArrayList(linkedHashMap.keySet());
        // Sorting gives every caller the same lock order, so two callers asking for overlapping
        // keys cannot each hold one key while waiting for the other.
        Collections.sort(arrayList);
        LockHandle[] handles = new LockHandle[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            String str = (String) arrayList.get(i);
            // A value of true means exclusive; false or a missing value means shared.
            boolean exclusive = Boolean.TRUE.equals(linkedHashMap.get(str));
            LockEntry entry = (LockEntry) lockMap.compute(str, new BlockingEntryRegistrar());
            ReentrantReadWriteLock rwLock = entry.rwLock;
            Lock lock = exclusive ? rwLock.writeLock() : rwLock.readLock();
            // Uninterruptible: an interrupt during the wait for shared holders is recorded and set
            // again on the thread afterwards instead of thrown.
            lock.lock();
            LockHandle handle;
            if (exclusive) {
                boolean interrupted = false;
                synchronized (entry) {
                    while (entry.sharedCount > 0) {
                        try {
                            entry.wait();
                        } catch (InterruptedException unused) {
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                handle = new LockHandle(str, entry, lock, false);
            } else {
                try {
                    entry.incrementShared();
                    handle = new LockHandle(str, entry, (Lock) null, true);
                } finally {
                    lock.unlock();
                }
            }
            handles[i] = handle;
        }
        return new LockHandle(handles);
    }

    public static LockHandle acquirePair(String str, String str2) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Example: "/a/b" and "/a/c" give "/" and "/a" as shared keys and "/a/b" and "/a/c" as
        // exclusive ones.
        addPathLocks(linkedHashMap, str, true);
        addPathLocks(linkedHashMap, str2, true);
        return acquireAll(linkedHashMap);
    }

    /**
     * Interruptible form for one path and its parents; if any key fails, the handles already taken
     * are closed and the error is rethrown.
     */
    public static LockHandle acquireHierarchy(String str) throws InterruptedException {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        addPathLocks(linkedHashMap, str, true);
        if (linkedHashMap.isEmpty()) {
            return emptyLock;
        }
        ArrayList arrayList = new ArrayList(linkedHashMap.keySet());
        Collections.sort(arrayList);
        ArrayList held = new ArrayList(arrayList.size());
        try {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                String key = (String) arrayList.get(i);
                held.add(acquire(key, Boolean.TRUE.equals(linkedHashMap.get(key))));
            }
        } catch (Throwable th) {
            releaseAll(held);
            throw th;
        }
        return new LockHandle((LockHandle[]) held.toArray(new LockHandle[0]));
    }

    // Adds the path and each of its parent paths; only the path itself is exclusive unless already marked so
    public static void addPathLocks(LinkedHashMap linkedHashMap, String str, boolean z) {
        List prefixes;
        if (TextUtils.isEmpty(str)) {
            str = null;
        } else {
            str = str.replace('\\', '/');
            boolean regionMatches = str.regionMatches(true, 0, "smb://", 0, 6);
            if (regionMatches) {
                str = str.substring(6);
            }
            while (str.length() > 1 && str.endsWith("/")) {
                str = StringUtils.substring(1, str, 0);
            }
            if (regionMatches || !str.startsWith("/")) {
                str = str.toLowerCase(Locale.US);
            }
        }
        if (TextUtils.isEmpty(str)) {
            prefixes = Collections.EMPTY_LIST;
        } else {
            ArrayList arrayList = new ArrayList();
            int i = str.startsWith("/") ? 1 : 0;
            if (i != 0) {
                arrayList.add("/");
            }
            while (true) {
                int indexOf = str.indexOf(47, i);
                if (indexOf < 0) {
                    break;
                }
                if (indexOf > 0) {
                    arrayList.add(str.substring(0, indexOf));
                }
                i = indexOf + 1;
            }
            // Keeps the path from appearing twice, as when str is "/" and that prefix was already
            // added.
            if (arrayList.isEmpty() || !str.equals(arrayList.get(arrayList.size() - 1))) {
                arrayList.add(str);
            }
            prefixes = arrayList;
        }
        for (int i2 = 0; i2 < prefixes.size(); i2++) {
            String str2 = (String) prefixes.get(i2);
            // An existing true is kept, so a key marked exclusive by one path is never turned
            // shared by a later one.
            linkedHashMap.put(str2, (z && i2 == prefixes.size() + (-1)) || Boolean.TRUE.equals(linkedHashMap.get(str2)));
        }
    }

    public static void releaseAll(ArrayList arrayList) {
        // Closes in reverse order of acquisition.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ((LockHandle) arrayList.get(size)).close();
        }
    }

    public static void removeIfUnused(String str, LockEntry entry) {
        ((ConcurrentHashMap) lockMap).computeIfPresent(str, new EntryRemover(entry));
    }

    /**
     * The budget j, in nanoseconds, covers both the lock wait and the wait for shared holders; a
     * timeout returns null after offering the entry for removal.
     */
    public static LockHandle tryAcquire(long j, String str, boolean exclusive) throws InterruptedException {
        LockEntry entry = (LockEntry) lockMap.compute(str, new EntryRegistrar());
        ReentrantReadWriteLock rwLock = entry.rwLock;
        Lock lock = exclusive ? rwLock.writeLock() : rwLock.readLock();
        long nanoTime = System.nanoTime();
        boolean locked;
        try {
            locked = lock.tryLock(j, TimeUnit.NANOSECONDS);
        } catch (Throwable th) {
            removeIfUnused(str, entry);
            throw th;
        }
        if (!locked) {
            removeIfUnused(str, entry);
            return null;
        }
        boolean prepared = false;
        LockHandle handle = null;
        try {
            if (exclusive) {
                long elapsed = Math.max(0L, System.nanoTime() - nanoTime);
                // Example: j = 1000 and 300 elapsed leaves 700; 1200 elapsed leaves 0, so only a
                // count already at zero succeeds.
                long remaining = elapsed >= j ? 0L : j - elapsed;
                boolean drained = false;
                // Wait for shared holders within what is left of the timeout
                synchronized (entry) {
                    long deadline = System.nanoTime() + Math.max(0L, remaining);
                    while (true) {
                        if (entry.sharedCount <= 0) {
                            drained = true;
                            break;
                        }
                        long left = deadline - System.nanoTime();
                        if (left <= 0L) {
                            break;
                        }
                        // timedWait releases the entry's monitor while waiting; the remaining time
                        // is recomputed after each wakeup.
                        TimeUnit.NANOSECONDS.timedWait(entry, left);
                    }
                }
                if (drained) {
                    prepared = true;
                    handle = new LockHandle(str, entry, lock, false);
                }
            } else {
                entry.incrementShared();
                prepared = true;
                handle = new LockHandle(str, entry, (Lock) null, true);
            }
        } catch (Throwable th) {
            if (!exclusive || !prepared) {
                lock.unlock();
            }
            if (!prepared) {
                removeIfUnused(str, entry);
            }
            throw th;
        }
        // Shared holders did not drain in time, so the write lock is handed back.
        if (!prepared) {
            lock.unlock();
            removeIfUnused(str, entry);
            return null;
        }
        if (!exclusive) {
            lock.unlock();
        }
        return handle;
    }

    /**
     * One deadline covers every key; each key gets only what is left of it, and any null result
     * releases all held handles and returns null.
     */
    public static LockHandle tryAcquireAll(LinkedHashMap linkedHashMap, long j) throws InterruptedException {
        if (linkedHashMap.isEmpty()) {
            return emptyLock;
        }
        ArrayList arrayList = new ArrayList(linkedHashMap.keySet());
        Collections.sort(arrayList);
        ArrayList held = new ArrayList(arrayList.size());
        long nanoTime = System.nanoTime();
        boolean complete = false;
        boolean timedOut = false;
        try {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                String key = (String) arrayList.get(i);
                long elapsed = Math.max(0L, System.nanoTime() - nanoTime);
                // Example: with j at two seconds and 1.5 seconds used on earlier keys, this key
                // gets 0.5 seconds.
                long remaining = elapsed < j ? j - elapsed : 0L;
                LockHandle handle = tryAcquire(remaining, key, Boolean.TRUE.equals(linkedHashMap.get(key)));
                if (handle == null) {
                    timedOut = true;
                    break;
                }
                held.add(handle);
            }
            if (!timedOut) {
                complete = true;
                return new LockHandle((LockHandle[]) held.toArray(new LockHandle[0]));
            }
        } catch (Throwable th) {
            if (!complete) {
                releaseAll(held);
            }
            throw th;
        }
        releaseAll(held);
        return null;
    }

    public static LockHandle tryAcquireHierarchy(String str) throws InterruptedException {
        if (TimeUnit.MILLISECONDS == null) {
            Log2.error("TimeUnit is required");
            return null;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        addPathLocks(linkedHashMap, str, true);
        // Fixed budget of 2,000,000,000 ns, that is two seconds, for the path and all its parents.
        return tryAcquireAll(linkedHashMap, Math.max(0L, 2000000000L));
    }
}
