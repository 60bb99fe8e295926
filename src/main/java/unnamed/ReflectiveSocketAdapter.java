/*
 * Drives a platform TLS socket class through reflection. The constructor looks up its
 * session-ticket, hostname and ALPN methods once, and each call then invokes them on sockets of
 * that class. configureProtocols sets tickets, hostname and ALPN before the handshake, and
 * getSelectedProtocol later reads the negotiated protocol back as UTF-8 text. Sockets of any other
 * class are left untouched.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** Reaches the TLS extensions of the platform's OpenSSLSocketImpl sockets through reflection. */
public final class ReflectiveSocketAdapter implements TlsSocketAdapter {
    public final Class socketClass;
    public final Method setUseSessionTickets;
    public final Method setHostname;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    public ReflectiveSocketAdapter(Class socketClass) throws NoSuchMethodException {
        this.socketClass = socketClass;
        // getDeclaredMethod finds only a method declared on socketClass itself, while the other
        // three lookups use getMethod and may find inherited public methods; any missing method
        // throws, so a built adapter always holds all four.
        this.setUseSessionTickets = socketClass.getDeclaredMethod("setUseSessionTickets", Boolean.TYPE);
        this.setHostname = socketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = socketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = socketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isConscrypt(SSLSocket socket) {
        // isInstance also accepts subclasses of socketClass.
        return socketClass.isInstance(socket);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        if (!isConscrypt(socket)) {
            return null;
        }
        try {
            byte[] protocol = (byte[]) getAlpnSelectedProtocol.invoke(socket);
            // null also covers a handshake that negotiated no protocol.
            return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
        } catch (IllegalAccessException e) {
            // The methods were found through public lookups, so an access failure is treated as
            // impossible.
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // A closed socket reports no protocol.
            if (e.getCause() instanceof NullPointerException && "ssl == null".equals(e.getCause().getMessage())) {
                return null;
            }
            throw new AssertionError(e);
        }
    }

    @Override
    public void configureProtocols(SSLSocket socket, String hostname, List protocols) {
        if (!isConscrypt(socket)) {
            return;
        }
        try {
            setUseSessionTickets.invoke(socket, true);
            // With a null hostname no name is set on the socket, but tickets and ALPN still are.
            if (hostname != null) {
                setHostname.invoke(socket, hostname);
            }
            // encodeProtocols turns the protocol list into the byte form setAlpnProtocols takes.
            setAlpnProtocols.invoke(socket, ConscryptPlatform.encodeProtocols(protocols));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }
}
