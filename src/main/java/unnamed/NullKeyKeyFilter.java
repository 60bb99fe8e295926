package unnamed;

/** Passes the keys that are not null. */
public final class NullKeyKeyFilter implements Predicate2 {
    @Override
    public boolean apply(Object key) {
        return key != null;
    }
}
