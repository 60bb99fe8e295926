/*
 * Atomic operations for a future's fields, built on reflection-based field updaters. Plain
 * next/thread links use lazySet. The listener, value and waiter fields use compare-and-set, and
 * drain methods swap in marker nodes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceUpdaterAtomicHelper extends AtomicHelper {
	public final AtomicReferenceFieldUpdater waiterThreadUpdater;
	public final AtomicReferenceFieldUpdater waiterNextUpdater;
	public final AtomicReferenceFieldUpdater waitersUpdater;
	public final AtomicReferenceFieldUpdater listenersUpdater;
	public final AtomicReferenceFieldUpdater valueUpdater;

	public ReferenceUpdaterAtomicHelper(AtomicReferenceFieldUpdater referenceFieldUpdater, AtomicReferenceFieldUpdater referenceFieldUpdater2, AtomicReferenceFieldUpdater referenceFieldUpdater3, AtomicReferenceFieldUpdater referenceFieldUpdater4, AtomicReferenceFieldUpdater referenceFieldUpdater5) {
		this.waiterThreadUpdater = referenceFieldUpdater;
		this.waiterNextUpdater = referenceFieldUpdater2;
		this.waitersUpdater = referenceFieldUpdater3;
		this.listenersUpdater = referenceFieldUpdater4;
		this.valueUpdater = referenceFieldUpdater5;
	}

	@Override
	public final void setNext(WaiterNode waiterNode, WaiterNode waiterNode2) {
		// lazySet gives an ordered write without a full fence, which is enough for nodes that are
		// not yet published.
		this.waiterNextUpdater.lazySet(waiterNode, waiterNode2);
	}

	@Override
	public final void setWaiterThread(WaiterNode waiterNode, Thread thread) {
		this.waiterThreadUpdater.lazySet(waiterNode, thread);
	}

	@Override
	public final boolean casListeners(FutureBase futureBase, ListenerNode listenerNode, ListenerNode listenerNode2) {
		// Retries only while the field still holds the expected node, and returns false as soon as
		// another value is seen.
		while (!this.listenersUpdater.compareAndSet(futureBase, listenerNode, listenerNode2)) {
			if (this.listenersUpdater.get(futureBase) != listenerNode) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean casValue(FutureBase futureBase, Object obj, Object obj2) {
		// Same retry rule as the listener swap: success only if the value still equals obj when
		// the swap lands.
		while (!this.valueUpdater.compareAndSet(futureBase, obj, obj2)) {
			if (this.valueUpdater.get(futureBase) != obj) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean casWaiters(FutureBase futureBase, WaiterNode waiterNode, WaiterNode waiterNode2) {
		while (!this.waitersUpdater.compareAndSet(futureBase, waiterNode, waiterNode2)) {
			if (this.waitersUpdater.get(futureBase) != waiterNode) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final ListenerNode getAndSetListeners(FutureBase futureBase) {
		// Swaps in the EMPTY marker and returns the previous list, so only one caller receives any
		// given set of listeners.
		ListenerNode listenerNode = ListenerNode.EMPTY;
		return (ListenerNode) this.listenersUpdater.getAndSet(futureBase, listenerNode);
	}

	@Override
	public final WaiterNode getAndSetWaiters(FutureBase futureBase) {
		// Replaces the waiter stack with SENTINEL and returns the old head for the caller to wake.
		WaiterNode waiterNode = WaiterNode.SENTINEL;
		return (WaiterNode) this.waitersUpdater.getAndSet(futureBase, waiterNode);
	}
}
