/*
 * Lifecycle and state queries for a search component; onStart does nothing by default.
 */
package unnamed;

public interface SearchHost extends ViewStateListener2 {
	void finish();
	void start();
	void pause();
	void stop();
	boolean isEnabled();
	boolean isActive();
	boolean isBusy();
	boolean isClosed();
	boolean isReady();
	
	default void onStart() {};
	
	void release();
	void reset();

}
