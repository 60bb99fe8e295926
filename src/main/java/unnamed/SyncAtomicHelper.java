/*
 * Performs a FutureBase's atomic updates with a lock. Each compare-and-set on listeners, waiters
 * or value runs inside synchronized(future) and compares by reference. The getAndUnset methods
 * swap in the EMPTY or SENTINEL marker and return the previous content, and leave the field as it
 * is when it already holds that marker. setNext and setThread write node fields directly, without
 * locking.
 */
package unnamed;

public final class SyncAtomicHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(
        FutureBase future, ListenerNode expect, ListenerNode update) {
      synchronized (future) {
        // Uses reference comparison, not equals; an equal but distinct node makes the swap fail.
        if (future.listeners != expect) {
          return false;
        }
        future.listeners = update;
      }
      return true;
    }

    @Override
    public final void setNext(WaiterNode node, WaiterNode next) {
      node.next = next;
    }

    @Override
    public final void setThread(WaiterNode node, Thread thread) {
      node.thread = thread;
    }

    @Override
    public final boolean casWaiters(
        FutureBase future, WaiterNode expect, WaiterNode update) {
      synchronized (future) {
        if (future.waiters != expect) {
          return false;
        }
        future.waiters = update;
      }
      return true;
    }

    @Override
    public final boolean casValue(
        FutureBase future, Object expect, Object update) {
      synchronized (future) {
        // The value is compared by identity too, so an equal but separate object does not match.
        if (future.value != expect) {
          return false;
        }
        future.value = update;
      }
      return true;
    }

    @Override
    public final ListenerNode getAndUnsetListeners(FutureBase future) {
      ListenerNode prev;
      synchronized (future) {
        prev = future.listeners;
        // Once the field is EMPTY, later calls return EMPTY, so a detached listener chain is
        // handed out only once.
        if (prev != ListenerNode.EMPTY) {
          future.listeners = ListenerNode.EMPTY;
        }
      }
      return prev;
    }

    @Override
    public final WaiterNode getAndUnsetWaiters(FutureBase future) {
      WaiterNode prev;
      synchronized (future) {
        prev = future.waiters;
        // As with listeners, the waiter chain is returned by only one call; later calls get
        // SENTINEL.
        if (prev != WaiterNode.SENTINEL) {
          future.waiters = WaiterNode.SENTINEL;
        }
      }
      return prev;
    }
  }
