package unnamed;

import java.net.Socket;

/** Hands each accepted connection to the server that routes it. */
public final class ServerCallback {
    public final HttpServer server;

    public ServerCallback(HttpServer server) {
        this.server = server;
    }

    public void onAccepted(Socket socket) {
        server.serve(socket);
    }
}
