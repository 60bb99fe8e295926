package unnamed;

/** A counter that a renderer resets once it has visited a node's children. */
public final class LazyKeyHolder {
    public int count;
}
