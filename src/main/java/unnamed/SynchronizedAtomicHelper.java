/*
 * Lock-based fallback for the future's atomic field operations. It uses plain field writes for
 * node links and a monitor on the future object to emulate compare-and-set.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends ActivityUtils {
	public SynchronizedAtomicHelper() {
		super(0);
	}

	@Override
	public final void setNext(WaiterNode waiter, WaiterNode waiter2) {
		// A plain write; other threads only see it safely once the node is published through a
		// synchronized swap.
		waiter.next = waiter2;
	}

	@Override
	public final void setWaiterThread(WaiterNode waiter, Thread thread) {
		waiter.thread = thread;
	}

	@Override
	public final boolean casListeners(FutureBase futureCore, ListenerNode listener2, ListenerNode listener22) {
		// Locks the future itself, so the check-then-set is atomic only against other callers that
		// also lock this future.
		synchronized (futureCore) {
			if (futureCore.listeners != listener2) {
				return false;
			}
			futureCore.listeners = listener22;
		}
		return true;
	}

	@Override
	public final boolean casValue(FutureBase futureCore, Object obj, Object obj2) {
		synchronized (futureCore) {
			// Reference comparison, matching compare-and-set semantics: an equal but distinct
			// object does not match.
			if (futureCore.value != obj) {
				return false;
			}
			futureCore.value = obj2;
		}
		return true;
	}

	@Override
	public final boolean casWaiters(FutureBase futureCore, WaiterNode waiter, WaiterNode waiter2) {
		synchronized (futureCore) {
			if (futureCore.waiters != waiter) {
				return false;
			}
			futureCore.waiters = waiter2;
		}
		return true;
	}
}
