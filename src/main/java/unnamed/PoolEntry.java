package unnamed;

/**
 * A pooled pair of objects; both are cleared before the entry goes back to its pool.
 */
public class PoolEntry {
    public Object first;
    public Object second;
}
