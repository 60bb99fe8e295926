/*
 * Counter with two boolean flags; the int constructor argument is ignored.
 */
package unnamed;

public final class Flags {
	public int count = 0;
	public boolean enabled = false;
	public boolean locked = false;

	public Flags() {
	}

	public Flags(int ignored) {
	}
}
