/*
 * Groups several unrelated helpers in one class. They match Play Services Conscrypt sockets and
 * build adapters for them, encode protocol lists as length-prefixed bytes, and look up SMB MAC and
 * AEAD ciphers. The class also serves as a Glide tree node with no descendants, makes thumbnail
 * loaders, tests longs for zero and ignores scroll callbacks. No instance state is kept, and the
 * Format constructor only validates its argument.
 */
package unnamed;

import androidx.media3.common.Format;

import com.hierynomus.security.AEADBlockCipher;
import com.hierynomus.security.MessageDigest;
import com.hierynomus.security.Mac;
import com.hierynomus.security.bc.BCSecurityProvider;
import com.hierynomus.security.mac.HmacT64;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.SSLSocket;

public final class ConscryptPlatform implements SocketFactory2, Recyclable, LongFilter, ScrollFeedbackListener, LoaderFactory, RequestManagerTreeNode {

    /** As the tree node of the application-wide request manager: it has no descendants. */
    @Override
    public Set<RequestManager> getDescendants() {
        return Collections.emptySet();
    }

    /**
     * Drops HTTP_1_0 entries and returns the protocol strings of the rest, keeping their order.
     * Every element must be an HttpProtocol, or the cast throws ClassCastException.
     */
    public static ArrayList protocolNames(List list) {
        ArrayList filtered = new ArrayList<>();
        for (Object item : list) {
            if ((HttpProtocol) item != HttpProtocol.HTTP_1_0) {
                filtered.add(item);
            }
        }
        ArrayList names = new ArrayList<>(filtered.size());
        for (Object item : filtered) {
            names.add(((HttpProtocol) item).protocol);
        }
        return names;
    }

    @Override
    public boolean matchesSocket(SSLSocket socket) {
        // Matches by class-name prefix, so no Conscrypt class has to be loaded. The comparison is
        // case-sensitive because ignoreCase is false.
        return kotlin.text.StringsKt.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public TlsSocketAdapter create(SSLSocket socket) throws NoSuchMethodException {
        Class socketClass = socket.getClass();
        Class current = socketClass;
        // Walks up from the socket's own class to the first ancestor whose simple name is
        // OpenSSLSocketImpl, and the adapter is built on that class. Running past Object without a
        // match throws AssertionError.
        while (!current.getSimpleName().equals("OpenSSLSocketImpl")) {
            current = current.getSuperclass();
            if (current == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
            }
        }
        return new ReflectiveSocketAdapter(current);
    }

    @Override
    public ModelLoader createLoader(SelectionController selection) {
        // The selection argument is not used, and each call returns a new loader.
        return new UriThumbnailLoader(TextHighlighter.INSTANCE);
    }

    /**
     * HMACT64 is built here from MD5 (smbj's HmacT64 uses 64-byte inner and outer pads, which is MD5's
     * block size). Every other name goes to the BouncyCastle provider.
     */
    public static Mac createMac(String algorithm) {
        if (Objects.equals(algorithm, "HMACT64")) {
            MessageDigest messageDigest = new BCSecurityProvider().getDigest("MD5");
            HmacT64 mac = new HmacT64(messageDigest);
            return mac;
        }
        // Every call creates a new BCSecurityProvider.
        return new BCSecurityProvider().getMac(algorithm);
    }

    /**
     * Both scroll callbacks ignore their arguments.
     */
    @Override
    public void onScrollLimit(int position, int offset, int range, boolean reachedEnd) {}

    @Override
    public void onScrollProgress(int position, int offset, int range, int total) {}

    @Override
    public boolean isZero(long value) {
        return value == 0L;
    }

    public ConscryptPlatform(Format format) {
        // A failing check on colorInfo, width or height is reported through Checks, and nothing
        // from format is kept.
        Checks.checkArgument("format colorInfo must be set", format.colorInfo != null);
        int width = format.width;
        Checks.checkArgument(width, "format width must be positive, but is: %s", width > 0);
        int height = format.height;
        Checks.checkArgument(height, "format height must be positive, but is: %s", height > 0);
    }

    public ConscryptPlatform() {}

    public static byte[] encodeProtocols(List list) {
        Buffer2 buffer = new Buffer2();
        for (Object item : protocolNames(list)) {
            String str = (String) item;
            // Each name is written as one length byte followed by its UTF-8 bytes, so "h2" becomes
            // 0x02 'h' '2'.
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        // Reads back every byte written above into a new array.
        return buffer.readByteArray(buffer.size);
    }

    public static AEADBlockCipher getAeadCipher(String name) {
        // Looks up the exact name in the shared registry map. Unknown names are logged and return
        // null rather than throwing, so callers must check for null. Each hit makes a new cipher
        // from its factory.
        CipherFactory factory = (CipherFactory) AeadCipherRegistry.factories.get(name);
        if (factory == null) {
            Logger3.warn(new StringBuilder().append("Unknown AEADCipher ").append(name).toString());
            return null;
        } else {
            return (AEADBlockCipher) factory.create();
        }
    }
}
