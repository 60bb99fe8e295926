package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The transfer server's socket side: the listening socket, the accept thread, a pool for the
 * connections and a loop thread that posted work runs on.
 */
public final class HttpListener {
    public volatile ServerSocket serverSocket;
    public volatile ExecutorService loop;
    public volatile ExecutorService connections;

    /** Runs the task on the calling thread (binding is synchronous). */
    public void run(ListenTask task) {
        task.run();
    }

    public void post(Runnable task) {
        loop.execute(task);
    }

    /** Closes the listening socket; force also interrupts the connections being served. */
    public void stop(boolean force) {
        ServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        ExecutorService pool = connections;
        connections = null;
        if (pool != null) {
            if (force) {
                pool.shutdownNow();
            } else {
                pool.shutdown();
            }
        }
        ExecutorService serverLoop = loop;
        loop = null;
        if (serverLoop != null) {
            serverLoop.shutdown();
        }
    }

    public synchronized void startLoop() {
        if (loop == null) {
            loop = Executors.newSingleThreadExecutor(new DaemonThreadFactory(2));
            connections = Executors.newCachedThreadPool(new DaemonThreadFactory(3));
        }
    }
}
