package unnamed;

/**
 * One element a {@link ChainSource} gives.
 */
public interface ChainElement {
}
