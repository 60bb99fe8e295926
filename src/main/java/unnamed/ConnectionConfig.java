package unnamed;

/**
 * One saved WebDAV connection: id, display name, root URL, auth type (1 none, 2 automatic, 3 Basic,
 * 4 Digest) and user name. The secret is kept apart, in the credential store.
 */
public final class ConnectionConfig {
    public final String id;
    public final String name;
    public final DavUrl root;
    public final int authType;
    public final String username;

    public ConnectionConfig(String id, String name, DavUrl root, int authType, String username) {
        this.id = id;
        this.name = name;
        this.root = root;
        this.authType = authType;
        this.username = username == null ? "" : username;
    }

    public final WebDavCredentials toCredentials(String password) {
        return new WebDavCredentials(authType, username, password == null ? "" : password);
    }
}
