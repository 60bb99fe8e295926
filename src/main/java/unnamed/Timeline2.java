package unnamed;

/**
 * One representation of a stream as a WindowPeriod plays it: its segment index, or null when it
 * has none.
 */
public interface Timeline2 {
    SeekMap getIndex();
}
