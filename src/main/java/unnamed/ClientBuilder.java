/*
 * Mutable HTTP client settings with preset defaults in public fields, plus two unrelated static
 * helpers. The first helper builds a page of recently opened files or folders, and the second
 * converts parcelables from one class to another through a parcel round trip. The three timeout
 * setters each store whatever CharsetUtils.toTimeoutMillis returns for the given value.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ClientBuilder {
    public Dispatcher routeDatabase = new Dispatcher();
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public CodecFilter eventListenerFactory = new CodecFilter(18);
    public boolean retryOnConnectionFailure = true;
    public boolean followRedirects;
    public SessionFactory authenticator;
    public boolean followSslRedirects;
    public boolean cookieJarEnabled;
    public ServiceConnectionHelper cookieJar;
    public Dispatcher2 dns;
    public BufferTransformer proxyAuthenticator;
    public SocketFactory socketFactory;
    public StreamAdapter dispatcher;
    public IntentFactory cache;
    public List connectionSpecs;
    public List protocols;
    public ProxySelector proxySelector;
    public WebViewBoundaryAdapter connectionPool;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager x509TrustManager;
    public ChainCleaner certificateChainCleaner;
    public HostnameVerifier hostnameVerifier;
    public SetKey certificatePinner;
    /**
     * The constructor sets 10000 for the connect, read and write timeouts and 60000 for
     * pingInterval, and the setters below overwrite these values.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public int pingInterval;
    public long minWebSocketMessageSize;

    public ClientBuilder() {
        TimeZone timeZone = CharsetUtils.DEFAULT_TIME_ZONE;
        this.followRedirects = true;
        this.authenticator = SessionFactory.DEFAULT_SETTINGS;
        this.followSslRedirects = true;
        this.cookieJarEnabled = true;
        this.cookieJar = ServiceConnectionHelper.TYPE_SINGLE;
        this.dns = Dispatcher2.DEFAULT;
        this.proxyAuthenticator = SessionFactory.DEFAULT_SETTINGS;
        this.socketFactory = SocketFactory.getDefault();
        this.connectionSpecs = ApiHttpClient.DEFAULT_CONNECTION_SPECS;
        this.protocols = ApiHttpClient.DEFAULT_PROTOCOLS;
        this.hostnameVerifier = HostnameMatcher.INSTANCE;
        this.certificatePinner = SetKey.EMPTY;
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
        this.pingInterval = 60000;
        this.minWebSocketMessageSize = 1024L;
    }

    /**
     * The recently opened files (mode 1) or folders (mode 2), newest first: the rows from offset on,
     * up to count nodes. Rows whose local file is gone are skipped; a local file shows its access
     * time as its date.
     */
    public static ArrayList loadRecentFiles(Context context, int mode, int offset, int count) {
        ArrayList result = new ArrayList();
        ArrayList items = RecentAccessStore.getInstance(context).getRecentItems(mode);
        // A negative offset is clamped to 0. The loop stops at the end of the rows or once count
        // nodes are collected, so skipped rows don't use up count. For example, with offset 2 and
        // count 3, and the file for row 3 gone, rows 2, 4 and 5 are returned. A count of 0 or less
        // gives an empty list.
        for (int i = Math.max(0, offset); i < items.size() && result.size() < count; i++) {
            RecentItem item = (RecentItem) items.get(i);
            // Null rows and rows with an empty path are skipped as well.
            if (item == null || TextUtils.isEmpty(item.path)) {
                continue;
            }
            // Rows of type "local" are checked on disk. Every other type goes through
            // FileNode.fromPath, and a null result drops the row.
            if ("local".equals(item.type)) {
                File file = new File(item.path);
                if (file.exists()) {
                    RecentFileItem2 node = new RecentFileItem2(file);
                    node.context = context;
                    node.overrideTimestamp = item.time;
                    result.add(node);
                }
            } else {
                FileNode node = FileNode.fromPath(item.path);
                if (node != null) {
                    result.add(new RecentFileItem(context, node, item.time));
                }
            }
        }
        return result;
    }

    /**
     * Copies each parcelable of list into the type that creator makes, by writing it to a parcel
     * and reading it back (between the framework's and a library's class of the same data).
     */
    public static ArrayList toParcelableList(List list, Parcelable.Creator creator) {
        // Presized to the input, and the result keeps the input order. An item that is not
        // Parcelable throws ClassCastException.
        ArrayList result = new ArrayList(list.size());
        for (Object item : list) {
            // Each item gets its own parcel, which the finally block recycles even if writing or
            // creating throws.
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) item).writeToParcel(parcel, 0);
                // Rewinds to the start, because writing leaves the position at the end, where the
                // creator would read nothing that was written.
                parcel.setDataPosition(0);
                result.add(creator.createFromParcel(parcel));
            } finally {
                parcel.recycle();
            }
        }
        return result;
    }

    /**
     * Stores the int result of CharsetUtils.toTimeoutMillis. The read and write setters below do
     * the same for their own fields.
     */
    public final void setConnectTimeout(long timeout) {
        TimeUnit.SECONDS.getClass();
        this.connectTimeout = CharsetUtils.toTimeoutMillis(timeout);
    }

    public final void setReadTimeout(long timeout) {
        TimeUnit.SECONDS.getClass();
        this.readTimeout = CharsetUtils.toTimeoutMillis(timeout);
    }

    public final void setWriteTimeout(long timeout) {
        TimeUnit.SECONDS.getClass();
        this.writeTimeout = CharsetUtils.toTimeoutMillis(timeout);
    }
}
