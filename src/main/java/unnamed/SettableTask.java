package unnamed;

/** A future completed by code (set / setException) rather than by a task of its own. */
public final class SettableTask extends TaskHolder {
}
