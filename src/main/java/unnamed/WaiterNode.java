package unnamed;

public final class WaiterNode {
	/**
	 * A shared marker node, built without registering any thread.
	 */
	public static final WaiterNode SENTINEL=new WaiterNode(0);
	public volatile Thread thread;
	public volatile WaiterNode next;

	public WaiterNode(){
		BaseFuture.ATOMIC_HELPER.setWaiterThread(this,Thread.currentThread());
	}

	// Creates a node without registering the current thread.
	public WaiterNode(int unused){
	}

}
