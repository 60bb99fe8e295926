package unnamed;

/**
 * Where a picked Uri goes, as handed to {@link PathPickListener#onPick}.
 */
public interface PickTarget {
}
