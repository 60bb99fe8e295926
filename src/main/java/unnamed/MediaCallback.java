package unnamed;

/** Picks the connection route for an SMB path: another server or share than the current one gets its own. */
public interface MediaCallback {
    Object routeFor(SmbPath source);
}
