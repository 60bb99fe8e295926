/*
 * Contract for objects that can be refreshed and reset, both with no arguments.
 */
package unnamed;

public interface Refreshable {
	void refresh();

	void reset();
}
