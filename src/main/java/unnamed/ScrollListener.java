/*
 * Callback receiving scroll coordinates, deltas and a state, and answering with a boolean.
 */
package unnamed;

public interface ScrollListener {

    boolean onScroll(int x, int y, int deltaX, int deltaY, int state);

}
