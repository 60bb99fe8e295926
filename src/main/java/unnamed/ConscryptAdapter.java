/*
 * Lets the TLS code use Conscrypt sockets for ALPN, setting the offered application protocols and
 * reading back the one that was selected. Availability is worked out once, when the class loads.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptAdapter implements TlsSocketAdapter {
	public static final ProviderSocketAdapter platformHelper = new ProviderSocketAdapter();
	public static final boolean available;

	static {
		// Stays false unless the Conscrypt classes load and both checks pass; a missing class is
		// caught, so loading this adapter never fails on it.
		boolean result = false;
		try {
			// Conscrypt is used only when its classes are on the class path
			Class.forName("org.conscrypt.Conscrypt$Version", false, ProviderChecker.class.getClassLoader());

			if (Conscrypt.isAvailable() && ProviderChecker.isProviderAvailable()) {
				result = true;
			}
		} catch (NoClassDefFoundError  e) {
			// Expected if this class isn't on the path. Ignore.
		} catch (ClassNotFoundException  e) {
		}

		available = result;
	}

	@Override
	public final boolean isConscrypt(SSLSocket socket) {
		return Conscrypt.isConscrypt(socket);
	}

	@Override
	public final boolean isAvailable() {
		return available;
	}

	@Override
	public final String getSelectedProtocol(SSLSocket socket) {
		// Sockets that are not Conscrypt sockets report no selected protocol.
		return isConscrypt(socket) ? Conscrypt.getApplicationProtocol(socket) : null;
	}

	@Override
	public final void configureProtocols(SSLSocket socket, String hostname, List protocols) {
		if (isConscrypt(socket)) {
			// Non-Conscrypt sockets are left unchanged; otherwise session tickets are turned on
			// and the list passes through ConscryptPlatform.protocolNames to become the ALPN
			// string array.
			Conscrypt.setUseSessionTickets(socket, true);
			Class platform = ConscryptPlatform.class;
			Conscrypt.setApplicationProtocols(socket, (String[]) ConscryptPlatform.protocolNames(protocols).toArray(new String[0]));
		}
	}
}
