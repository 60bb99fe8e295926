package unnamed;

import android.text.TextUtils;

/**
 * Credentials of an SMB login. authType 1 is an anonymous (null) session, 2 the guest account,
 * 3 a user name with password (and optional domain, given as DOMAIN\\user).
 */
public final class SmbCredentials {
    public final int authType;
    public final String domain;
    public final String username;
    public final String password;
    /** Key and URL of a credential bound to one address (see the four-string constructor). */
    public final String key;
    public final String url;

    public SmbCredentials(int authType, String domain, String username, String password) {
        this.authType = authType;
        this.domain = domain;
        this.username = username;
        this.password = password == null ? "" : password;
        this.key = null;
        this.url = null;
    }

    /** Credentials for url: the named user, or the guest account when the user name is empty. */
    public SmbCredentials(String key, String url, String username, String password) {
        SmbCredentials parsed = TextUtils.isEmpty(username) ? anonymous() : create(username, password);
        this.authType = parsed.authType;
        this.domain = parsed.domain;
        this.username = parsed.username;
        this.password = parsed.password;
        this.key = key;
        this.url = url;
    }

    /** The guest account without password. */
    public static SmbCredentials anonymous() {
        return new SmbCredentials(2, null, "Guest", "");
    }

    /** The credentials a path without saved ones is opened with: the guest account. */
    public static SmbCredentials defaults() {
        return anonymous();
    }

    /** A user login; "DOMAIN\\user" names the domain. */
    public static SmbCredentials create(String user, String password) {
        String domain = null;
        String name = user == null ? "" : user;
        int slash = name.indexOf('\\');
        if (slash > 0) {
            domain = name.substring(0, slash);
            name = name.substring(slash + 1);
        }
        return new SmbCredentials(3, domain, name, password);
    }

    /**
     * Key of a saved credential: the URL without scheme and with a trailing slash, plus the user
     * when one is given (user@host/share/). withSlash false drops the trailing slash.
     */
    public static String buildKey(String url, String user, String password, boolean withSlash) {
        String value = url == null ? "" : url;
        if (value.regionMatches(true, 0, "smb://", 0, 6)) {
            value = value.substring(6);
        }
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        if (!TextUtils.isEmpty(user)) {
            value = user + "@" + value;
        }
        return withSlash ? value + "/" : value;
    }

    public final boolean isAnonymous() {
        return authType != 3;
    }

    /** No user login given (anonymous or guest). */
    public final boolean isEmpty() {
        return isAnonymous();
    }

    /** Equal logins share cached SMB sessions. */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmbCredentials)) {
            return false;
        }
        SmbCredentials that = (SmbCredentials) other;
        return authType == that.authType && java.util.Objects.equals(domain, that.domain)
                && java.util.Objects.equals(username, that.username) && password.equals(that.password);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(authType, domain, username, password);
    }
}
