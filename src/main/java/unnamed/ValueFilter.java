package unnamed;

/** Accepts or refuses a value. */
public interface ValueFilter {
    boolean apply(Object value);
}
