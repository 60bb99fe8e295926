package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps track of the calls of the clients that share it, so they can all be cancelled, and holds
 * the executor for calls run in the background. The request limits cap how many calls run at once
 * in all and per host; a call waits until it is under both.
 */
public final class Dispatcher {
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;
    private final ArrayDeque<HttpCall> runningCalls = new ArrayDeque<>();
    private ExecutorService executorService;
    private long cancelGeneration;

    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        notifyAll();
    }

    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost) {
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        this.maxRequestsPerHost = maxRequestsPerHost;
        notifyAll();
    }

    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), runnable -> {
                        Thread thread = new Thread(runnable, "ApiHttpClient Dispatcher");
                        thread.setDaemon(true);
                        return thread;
                    });
        }
        return executorService;
    }

    /** Cancels every call that is waiting or running. */
    public synchronized void cancelAll() {
        for (HttpCall call : new ArrayList<>(runningCalls)) {
            call.cancel();
        }
        cancelGeneration++;
        notifyAll();
    }

    /** Blocks until call may run under the limits, then records it. */
    synchronized void executed(HttpCall call) throws java.io.IOException {
        String host = call.originalRequest.url.host;
        long generation = cancelGeneration;
        while (runningCalls.size() >= maxRequests || countForHost(host) >= maxRequestsPerHost) {
            if (call.isCanceled() || generation != cancelGeneration) {
                throw new java.io.IOException("Canceled");
            }
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new java.io.InterruptedIOException("interrupted");
            }
        }
        runningCalls.add(call);
    }

    synchronized void finished(HttpCall call) {
        runningCalls.remove(call);
        notifyAll();
    }

    private int countForHost(String host) {
        int count = 0;
        for (HttpCall running : runningCalls) {
            if (running.originalRequest.url.host.equals(host)) {
                count++;
            }
        }
        return count;
    }
}
