package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An HTTP/1.1 client over plain and TLS sockets. Its settings come from an ApiHttpClientBuilder;
 * calls are made with {@code new HttpCall(client, request).execute()}. Idle keep-alive
 * connections wait in connectionPool for the next call to the same origin.
 */
public final class ApiHttpClient {
    /** The connections a client accepts unless told otherwise: TLS first, then plain HTTP. */
    public static final List DEFAULT_CONNECTION_SPECS = List.of("TLS", "CLEARTEXT");
    /** The protocols a client speaks unless told otherwise; this one speaks HTTP/1.1 only. */
    public static final List DEFAULT_PROTOCOLS = List.of(HttpProtocol.HTTP_1_1);

    public final Dispatcher dispatcher;
    public final ConnectionPool connectionPool;
    public final List interceptors;
    public final boolean retryOnConnectionFailure;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final boolean cookieJarEnabled;
    /** Where cookies of responses are stored; null keeps none. */
    public java.net.CookieStore cookieStore;
    public final SessionFactory authenticator;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;

    public ApiHttpClient(ApiHttpClientBuilder builder) {
        this.dispatcher = builder.dispatcher;
        this.connectionPool = new ConnectionPool();
        this.interceptors = Collections.unmodifiableList(new ArrayList(builder.interceptors));
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.followRedirects = builder.followRedirects;
        this.followSslRedirects = builder.followSslRedirects;
        this.cookieJarEnabled = builder.cookieJarEnabled;
        this.authenticator = builder.authenticator;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
    }

    public ApiHttpClientBuilder newBuilder() {
        return new ApiHttpClientBuilder(this);
    }

    /** Idle connections, keyed by scheme, host and port; at most five are kept. */
    public static final class ConnectionPool {
        private static final int MAX_IDLE = 5;
        private static final long KEEP_ALIVE_MILLIS = 5L * 60L * 1000L;
        private final ArrayDeque<IdleConnection> idle = new ArrayDeque<>();

        synchronized HttpCall.Connection take(String key) {
            long now = System.currentTimeMillis();
            for (Iterator<IdleConnection> it = idle.iterator(); it.hasNext(); ) {
                IdleConnection entry = it.next();
                if (now - entry.since > KEEP_ALIVE_MILLIS || entry.connection.socket.isClosed()
                        || entry.connection.key.equals(key) && closedByServer(entry.connection)) {
                    it.remove();
                    closeQuietly(entry.connection.socket);
                } else if (entry.connection.key.equals(key)) {
                    it.remove();
                    return entry.connection;
                }
            }
            return null;
        }

        synchronized void put(HttpCall.Connection connection) {
            idle.addFirst(new IdleConnection(connection, System.currentTimeMillis()));
            while (idle.size() > MAX_IDLE) {
                closeQuietly(idle.removeLast().connection.socket);
            }
        }

        /** Closes every idle connection. */
        public synchronized void evictAll() {
            for (IdleConnection entry : idle) {
                closeQuietly(entry.connection.socket);
            }
            idle.clear();
        }

        /** True when the server has ended the idle connection: its end of stream waits to be read. */
        private static boolean closedByServer(HttpCall.Connection connection) {
            try {
                int timeout = connection.socket.getSoTimeout();
                connection.socket.setSoTimeout(1);
                try {
                    connection.input.mark(1);
                    if (connection.input.read() == -1) {
                        return true;
                    }
                    connection.input.reset();
                    return false;
                } finally {
                    connection.socket.setSoTimeout(timeout);
                }
            } catch (SocketTimeoutException e) {
                return false;
            } catch (IOException e) {
                return true;
            }
        }

        private static void closeQuietly(Socket socket) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private static final class IdleConnection {
            final HttpCall.Connection connection;
            final long since;

            IdleConnection(HttpCall.Connection connection, long since) {
                this.connection = connection;
                this.since = since;
            }
        }
    }
}
