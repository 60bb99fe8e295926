/*
 * Holds the settings of an SMB client as plain fields that callers set one by one, then turns them
 * into smbj's SmbConfig in toSmbConfig(). Each setting is handed to smbj's builder only when it is
 * set and usable, so a zero size or timeout, a null value or an object of the wrong type leaves
 * smbj's own default in place.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2Dialect;
import com.hierynomus.protocol.commons.Factory;
import com.hierynomus.security.SecurityProvider;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.Authenticator;
import com.hierynomus.smbj.transport.tcp.direct.DirectTcpTransportFactory;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import javax.net.SocketFactory;

/**
 * Settings of an SMB client, filled field by field; toSmbConfig() hands them to smbj's SmbConfig.
 */
public final class ClientConfig {
    /** smbj's plain TCP transport on port 445. */
    public static final Object DEFAULT_TRANSPORT_FACTORY = new DirectTcpTransportFactory();
    /** Kerberos (GSS-API) is not available on Android, so SPNEGO stays off and NTLM is used. */
    public static final boolean SPNEGO_DISABLED = true;

    /**
     * A LinkedHashSet keeps the order in which dialects were added and drops duplicates, so the
     * list given to smbj has no repeats.
     */
    public final Set<Dialect> dialects = new LinkedHashSet<>();
    public final List<Authenticator> authenticators = new ArrayList<>();
    public Object securityProvider;
    public Random random = new Random();
    public UUID clientGuid = UUID.randomUUID();
    public boolean signingRequired;
    public GssContextConfig gssContextConfig;
    public int readBufferSize;
    public long readTimeout;
    public int writeBufferSize;
    public long writeTimeout;
    public int transactBufferSize;
    public long transactTimeout;
    /** Unit of the three timeouts, set by ClientConfigBuilder.applyTimeUnit. */
    public TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    public Object transportFactory;
    public boolean encryptData;
    public Object socketFactory;
    public NtlmConfig ntlmConfig;

    @SuppressWarnings("unchecked")
    public final SmbConfig toSmbConfig() {
        SmbConfig.Builder b = SmbConfig.builder();
        ArrayList<SMB2Dialect> list = new ArrayList<>();
        for (Dialect d : dialects) {
            // Each dialect is mapped to smbj's enum by constant name; a name with no matching
            // SMB2Dialect constant makes valueOf throw IllegalArgumentException.
            list.add(SMB2Dialect.valueOf(d.name()));
        }
        b.withDialects(list);
        ArrayList<Factory.Named<Authenticator>> factories = new ArrayList<>();
        for (Authenticator a : authenticators) {
            // Only each authenticator's class is kept, so smbj gets a factory that builds a new
            // instance through the no-argument constructor, and the instance's own field values
            // are not passed on.
            final Class<? extends Authenticator> type = a.getClass();
            factories.add(new Factory.Named<Authenticator>() {
                @Override
                public String getName() {
                    return type.getName();
                }

                @Override
                public Authenticator create() {
                    try {
                        return type.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A class that cannot be built this way fails when smbj calls create, not
                        // when the config is made.
                        throw new SmbRuntimeException(e);
                    }
                }
            });
        }
        // An empty list leaves smbj's default authenticators.
        if (!factories.isEmpty()) {
            b.withAuthenticators(factories);
        }
        // The field is typed Object, so anything that is not an smbj SecurityProvider is skipped.
        if (securityProvider instanceof SecurityProvider) {
            b.withSecurityProvider((SecurityProvider) securityProvider);
        }
        if (random != null) {
            b.withRandomProvider(random);
        }
        if (clientGuid != null) {
            b.withClientGuid(clientGuid);
        }
        b.withSigningRequired(signingRequired);
        b.withEncryptData(encryptData);
        if (readBufferSize > 0) {
            b.withReadBufferSize(readBufferSize);
        }
        if (writeBufferSize > 0) {
            b.withWriteBufferSize(writeBufferSize);
        }
        if (transactBufferSize > 0) {
            b.withTransactBufferSize(transactBufferSize);
        }
        // Timeouts are read in timeUnit: readTimeout 30 with SECONDS gives 30 seconds, and 0 keeps
        // smbj's default.
        if (readTimeout > 0) {
            b.withReadTimeout(readTimeout, timeUnit);
        }
        if (writeTimeout > 0) {
            b.withWriteTimeout(writeTimeout, timeUnit);
        }
        if (transactTimeout > 0) {
            b.withTransactTimeout(transactTimeout, timeUnit);
        }
        // Applied only when it is an smbj TransportLayerFactory.
        if (transportFactory instanceof com.hierynomus.smbj.transport.TransportLayerFactory) {
            b.withTransportLayerFactory((com.hierynomus.smbj.transport.TransportLayerFactory) transportFactory);
        }
        if (socketFactory instanceof SocketFactory) {
            b.withSocketFactory((SocketFactory) socketFactory);
        }
        return b.build();
    }
}
