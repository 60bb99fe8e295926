package unnamed;

import java.util.concurrent.ThreadFactory;

/** The single worker thread of the transfer server; a daemon, so it never keeps the process alive. */
public final class TransferThreadFactory implements ThreadFactory {
    public final ServerState state;

    public TransferThreadFactory(ServerState state) {
        this.state = state;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "file-transfer-work");
        thread.setDaemon(true);
        return thread;
    }
}
