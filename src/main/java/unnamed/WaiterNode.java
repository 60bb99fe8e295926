package unnamed;

public final class WaiterNode {
	/**
	 * A shared marker node, built without registering any thread.
	 */
	public static final WaiterNode SENTINEL=new WaiterNode(0);
	/** Same marker under the name of the Unsafe-based helper. */
	public static final WaiterNode TOMBSTONE=SENTINEL;
	public volatile Thread thread;
	public volatile WaiterNode next;

	public WaiterNode(){
		FutureBase.ATOMIC_HELPER.setWaiterThread(this,Thread.currentThread());
	}

	// Creates a node without registering the current thread.
	public WaiterNode(int unused){
	}

}
