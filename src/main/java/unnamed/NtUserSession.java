package unnamed;

import com.hierynomus.smbj.SMBClient;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An SMB client (smbj's SMBClient built from config on first connect); connect() opens a
 * connection to a server, close() closes them all.
 */
public final class NtUserSession {
    public ConcurrentHashMap connectionTable;
    public ServerList serverList;
    public ClientConfig config;
    public EventBus eventBus;
    private SMBClient client;

    public final synchronized Connection connect(String server) throws IOException {
        if (client == null) {
            client = new SMBClient(config.toSmbConfig(), eventBus.bus.bus);
        }
        Connection connection = new Connection(client.connect(server));
        connectionTable.put(server, connection);
        return connection;
    }

    public final synchronized void close() {
        connectionTable.clear();
        if (client != null) {
            client.close();
        }
    }
}
