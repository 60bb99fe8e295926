/*
 * Holds the settings an ApiHttpClient is built from, either at their defaults or copied from an
 * existing client so that a changed copy starts from that client's values. The timeout setters all
 * pass through toMillis, which rejects negative and over-large values before anything is stored,
 * so a failing call leaves the old timeout in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Settings for an ApiHttpClient. Timeouts are kept in milliseconds; the setters take seconds.
 * Redirects, retries and cookies default to on.
 */
public final class ApiHttpClientBuilder {
    public Dispatcher dispatcher = new Dispatcher();
    /**
     * The copy constructor adds the client's interceptors to this builder's own list, so adding to
     * the builder's list later leaves the client's list as it was.
     */
    public final ArrayList interceptors = new ArrayList();
    public boolean retryOnConnectionFailure = true;
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;
    public boolean cookieJarEnabled = true;
    public SessionFactory authenticator;
    /**
     * 10000 ms is 10 seconds; the same default is used for read and write.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;

    public ApiHttpClientBuilder() {
    }

    /** A copy of client's settings that shares its dispatcher. */
    public ApiHttpClientBuilder(ApiHttpClient client) {
        // The dispatcher is not copied: the builder and the client share the same instance and
        // whatever state it holds.
        this.dispatcher = client.dispatcher;
        this.interceptors.addAll(client.interceptors);
        this.retryOnConnectionFailure = client.retryOnConnectionFailure;
        this.followRedirects = client.followRedirects;
        this.followSslRedirects = client.followSslRedirects;
        this.cookieJarEnabled = client.cookieJarEnabled;
        this.authenticator = client.authenticator;
        this.connectTimeout = client.connectTimeout;
        this.readTimeout = client.readTimeout;
        this.writeTimeout = client.writeTimeout;
    }

    public final void setConnectTimeout(long seconds) {
        this.connectTimeout = toMillis(seconds);
    }

    public final void setReadTimeout(long seconds) {
        this.readTimeout = toMillis(seconds);
    }

    public final void setWriteTimeout(long seconds) {
        this.writeTimeout = toMillis(seconds);
    }

    private static int toMillis(long seconds) {
        if (seconds < 0L) {
            throw new IllegalArgumentException("timeout < 0");
        }
        // Example: 3,000,000 seconds gives 3,000,000,000 ms, which is above Integer.MAX_VALUE
        // (2,147,483,647) and is rejected, so 2,147,483 seconds is the largest accepted value.
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        return (int) millis;
    }
}
