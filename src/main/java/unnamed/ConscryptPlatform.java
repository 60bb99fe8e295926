package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class ConscryptPlatform implements SocketFactory2, Recyclable, LongFilter, ScrollListener, LoaderFactory {

    /**
     * Drops HTTP_1_0 and maps the rest to their protocol names, keeping list order.
     */
    public static ArrayList protocolNames(List list) {
        ArrayList filtered = new ArrayList<>();
        for (Object item : list) {
            if ((CharSequencesCompare) item != CharSequencesCompare.HTTP_1_0) {
                filtered.add(item);
            }
        }
        ArrayList names = new ArrayList<>(CollectionUtils.sizeOrDefault(filtered));
        for (Object item : filtered) {
            names.add(((CharSequencesCompare) item).protocolName);
        }
        return names;
    }

    @Override
    public boolean isConscrypt(SSLSocket socket) {
        // Matches only on the class-name prefix of the socket's own class.
        return kotlin.text.StringsKt.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public SocketConnection openSslSocket(SSLSocket socket) throws NoSuchMethodException {
        Class socketClass = socket.getClass();
        Class current = socketClass;
        // Walks up by simple name, so an OpenSSLSocketImpl in any package matches. Reaching the
        // top of the hierarchy without one throws AssertionError.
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
        return new UriThumbnailLoader(new ThumbnailSource());
    }

    /**
     * HMACT64 is built here from MD5 with 64-byte inner and outer pads, which is MD5's block size.
     * Every other name goes to MacProvider.
     */
    public static Digester createMac(String algorithm) {
        if (Objects.equals(algorithm, "HMACT64")) {
            DigestProvider messageDigest = new DigestProvider("MD5");
            PreviewResult mac = new PreviewResult(1);
            mac.innerPad = new byte[64];
            mac.outerPad = new byte[64];
            mac.digest = messageDigest;
            return mac;
        }
        return new MacProvider(algorithm);
    }

    @Override
    public void onScrollLimit(int position, int offset, int range, boolean reachedEnd) {}

    @Override
    public void onScrollProgress(int position, int offset, int range, int total) {}

    @Override
    public boolean isZero(long value) {
        return value == 0L;
    }

    /**
     * Only validates the format: colorInfo must be set, and width and height must be above zero.
     * Nothing is stored.
     */
    public ConscryptPlatform(ErrorContext format) {
        Checks.checkArgumentMessage("format colorInfo must be set", format.colorInfo != null);
        int width = format.width;
        Checks.checkArgumentInt(width, "format width must be positive, but is: %s", width > 0);
        int height = format.height;
        Checks.checkArgumentInt(height, "format height must be positive, but is: %s", height > 0);
    }

    public ConscryptPlatform() {}

    /**
     * Each name is written as a one-byte length followed by its UTF-8 bytes, so "h2" becomes 0x02
     * 'h' '2'. The length byte counts chars, which equals the byte count only for ASCII names.
     */
    public static byte[] encodeProtocols(List list) {
        Buffer2 buffer = new Buffer2();
        for (Object item : protocolNames(list)) {
            String str = (String) item;
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        return buffer.readByteArray(buffer.size);
    }

    /**
     * Logs a warning and returns null when no factory is registered under name. Otherwise each
     * call builds a new cipher from the factory.
     */
    public static AeadCipher getAeadCipher(String name) {
        CipherFactory factory = (CipherFactory) AeadCipherRegistry.factories.get(name);
        if (factory == null) {
            Logger3.warn(new StringBuilder().append("Unknown AEADCipher ").append(name).toString());
            return null;
        } else {
            return (AeadCipher) factory.create();
        }
    }
}
