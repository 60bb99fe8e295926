package unnamed;

/** User name and password of a WebDAV connection, with its auth type (see ConnectionConfig). */
public final class WebDavCredentials {
    public static final WebDavCredentials EMPTY = new WebDavCredentials(1, "", "");
    public final int kind;
    public final String username;
    public final String password;

    public WebDavCredentials(int kind, String username, String password) {
        this.kind = kind;
        this.username = username;
        this.password = password;
    }
}
