package unnamed;

import java.io.IOException;

/** An SMB client bound to one address, used to check that the address answers. */
public final class SmbConnection {
    public final SmbClient client;
    public boolean closed;

    public SmbConnection(SmbClient client) {
        this.client = client;
    }

    /** Lists url (a server's shares or a folder); fails when the server refuses or is not there. */
    public final void checkAccess(String url) throws IOException {
        client.listFiles(SmbUrl.parse(url), ListRequest.DEFAULT);
    }
}
