package unnamed;

/** The parent whose children a NodeChildFactory creates. */
public final class ChildNodes {
}
