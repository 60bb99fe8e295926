/*
 * Binds a server socket on the given port and, only if that works, starts a daemon thread that
 * accepts connections and hands each one to the listener's connection pool, where the callback's
 * onAccepted runs it. A failed bind closes the socket and returns quietly, so the listener loop is
 * not started and the holder stays unset.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Binds the listener to a port and starts accepting. The bound socket is put in the holder, which
 * stays empty when the port is taken.
 */
public final class ListenTask implements Runnable {
    public final HttpListener listener;
    public final int port;
    public final ServerCallback callback;
    public final AtomicReference holder;

    public ListenTask(HttpListener listener, int port, ServerCallback callback, AtomicReference holder) {
        this.listener = listener;
        this.port = port;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        ServerSocket socket;
        try {
            socket = new ServerSocket();
            try {
                socket.setReuseAddress(true);
                socket.bind(new java.net.InetSocketAddress(port));
            } catch (IOException e) {
                // Closing before rethrowing frees the unbound socket; the outer catch then just
                // returns.
                socket.close();
                throw e;
            }
        } catch (IOException e) {
            return;
        }
        listener.startLoop();
        listener.serverSocket = socket;
        holder.set(socket);
        Thread acceptThread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    ExecutorService pool = listener.connections;
                    // The pool is read again on each accept, so a missing pool or one that rejects
                    // work leads to the connection being closed while accepting goes on.
                    if (pool == null) {
                        connection.close();
                        continue;
                    }
                    try {
                        pool.execute(() -> callback.onAccepted(connection));
                    } catch (RejectedExecutionException e) {
                        connection.close();
                    }
                } catch (IOException | RuntimeException e) {
                    // Closing the socket elsewhere ends this loop, because accept then throws and
                    // this check breaks; other errors are skipped.
                    if (socket.isClosed()) {
                        break;
                    }
                }
            }
        }, "transfer-accept-" + port);
        // As a daemon, the accept thread does not keep the JVM running on its own.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }
}
