package unnamed;

/** Hears the result of a {@link ServiceChecker}. */
public interface CheckListener {
}
