package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A media session as its command tasks see it: whether it is released (closed), and the service
 * wrapper that hosts it; countDown releases a caller waiting for the session's one-time setup.
 */
public class CallbackDispatcher {
    public volatile boolean released;
    public MessageWrapper messageWrapper;
    public final CountDownLatch setupLatch = new CountDownLatch(1);

    public boolean isReleased() {
        return released;
    }

    public boolean isClosed() {
        return released;
    }

    public void countDown() {
        setupLatch.countDown();
    }
}
