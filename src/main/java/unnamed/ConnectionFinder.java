package unnamed;

/** Finds a connection for a call (intercept) among the plans of its client. */
public interface ConnectionFinder {
    ItemMetadata intercept();

    Client getClient();
}
