package unnamed;

/** Any client of an API that a pending API call runs against. */
public interface ClientAccessor {
}
