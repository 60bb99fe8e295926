package unnamed;

/** Identifies one registered client of a ConnectionManager (compared by identity). */
public final class ClientKey {
}
