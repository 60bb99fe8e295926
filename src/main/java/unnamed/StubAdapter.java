/*
 * A SavedState subclass that adds no members of its own.
 */
package unnamed;

public final class StubAdapter extends SavedState {
}
