/*
 * Races connection attempts drawn from a client's queue of entries. tryConnect takes the next
 * entry, records it in pendingConnections and schedules its connect on a new task queue. intercept
 * loops: it starts another attempt when none are pending or 250 ms have passed, and otherwise
 * waits on connectResults for a finished attempt. The first result with neither a follow-up entry
 * nor an error cancels every other pending attempt and yields metadata. IOExceptions are
 * collected, and follow-up entries return to the front of the client's deferred queue.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public final class FastFallbackConnector implements ConnectionFinder {
    /**
     * Earliest System.nanoTime value at which intercept starts a new attempt while others are
     * still pending.
     */
    public long nextAttemptNanos;

    public final Object client;
    public final Serializable connectResults;
    public final Object pendingConnections;
    public final Object chain;

    public FastFallbackConnector(final Client client, final TaskRunner chain) {
        chain.getClass();
        this.client = client;
        this.chain = chain;
        this.nextAttemptNanos = Long.MIN_VALUE;
        this.pendingConnections = new CopyOnWriteArrayList();
        this.connectResults = new LinkedBlockingDeque();
    }

    /**
     * Stores arrays and a time in the same four fields. The connect methods cast those fields to a
     * client, a task runner, a list and a deque, so they expect instances built by the first
     * constructor.
     */
    public FastFallbackConnector(final EntryInfo[] entries, final boolean[] entryFlags, final EntryState[] states, final boolean[] stateFlags, final long nextAttemptNanos) {
        this.client = entries;
        this.chain = entryFlags;
        this.pendingConnections = states;
        this.connectResults = stateFlags;
        this.nextAttemptNanos = nextAttemptNanos;
    }

    /**
     * The iterator works on a snapshot of the copy-on-write list, so entries added during the loop
     * are neither cancelled nor cleared by this pass. Every cancelled entry that has a parent
     * sends that parent to the back of the client's deferred queue.
     */
    public void cancelPending() {
        final CopyOnWriteArrayList list1 = (CopyOnWriteArrayList) this.pendingConnections;
        final Iterator iterator = list1.iterator();
        iterator.getClass();
        while (iterator.hasNext()) {
            final CloudEntry cloudEntry = (CloudEntry)iterator.next();
            cloudEntry.cancel();
            final CloudEntry parent;
            if ((parent = cloudEntry.getParent()) != null) {
                ((Client)this.client).deferredEntries.addLast(parent);
            }
        }
        list1.clear();
    }

    /**
     * Returns null when there is no next entry or once an attempt has been scheduled. A folder
     * entry returns a handle at once, and an entry that failed to load returns its stored result
     * without scheduling anything.
     */
    public ContentHandle tryConnect() {
        final Client client = (Client)this.client;
        ContentHandle contentHandle;
        if (client.hasNextEntry(null)) {
            CloudEntry b2;
            try {
                b2 = client.nextEntry();
            }
            catch (final Throwable t) {
                // A throwing nextEntry is wrapped so that its result can be returned below rather
                // than propagated.
                b2 = new FailedCall(t);
            }
            contentHandle = null;
            if (b2.isFolder()) {
                return new ContentHandle(b2, null, null, 6);
            }
            if (b2 instanceof FailedCall) {
                return ((FailedCall)b2).result;
            }
            ((CopyOnWriteArrayList)this.pendingConnections).add(b2);
            // The task name joins the product name, " connect " and the client's redacted URL.
            final StringBuilder sb = new StringBuilder();
            sb.append(CharsetUtils.productName);
            sb.append(" connect ");
            sb.append(client.address.url.toRedactedString());
            final String string = sb.toString();
            final ContinuationTask task = new ContinuationTask(string, b2, this);
            ((TaskRunner)this.chain).newQueue().schedule(task, 0L);
        }
        else {
            contentHandle = null;
        }
        return contentHandle;
    }

    @Override
    public ItemMetadata intercept() {
        try {
            IOException lastIoError = null;
            try {
                // Runs while attempts are in flight or the client still has entries to try.
                // Cancellation of the call is checked on each pass.
                while (!((CopyOnWriteArrayList)this.pendingConnections).isEmpty() || ((Client)this.client).hasNextEntry(null)) {
                    if (((Client)this.client).call.canceled) {
                        throw new IOException("Canceled");
                    }
                    final CloudSourceManager backend = ((TaskRunner)this.chain).backend;
                    final long nanoTime = System.nanoTime();
                    final long l2 = this.nextAttemptNanos - nanoTime;
                    ContentHandle contentHandle2;
                    long n;
                    // A new attempt starts at most every 250 ms while others are still pending.
                    if (((CopyOnWriteArrayList) this .pendingConnections).isEmpty() || l2 <= 0L) {
                        final ContentHandle contentHandle = this.tryConnect();
                        // n is how long to wait for a result. After a new attempt it is the full
                        // 250,000,000 ns. Otherwise it is the time left until the next attempt:
                        // with the next attempt due at 1,000,000,000 and the current time
                        // 900,000,000, the wait is 100,000,000 ns.
                        n = 250000000L;
                        this.nextAttemptNanos = nanoTime + 250000000L;
                        contentHandle2 = contentHandle;
                    }
                    else {
                        contentHandle2 = null;
                        n = l2;
                    }
                    ContentHandle contentHandle3;
                    if ((contentHandle3 = contentHandle2) == null) {
                        final TimeUnit nanoseconds = TimeUnit.NANOSECONDS;
                        final CopyOnWriteArrayList list = (CopyOnWriteArrayList)this.pendingConnections;
                        ContentHandle contentHandle4;
                        // Polls only while attempts are pending. A received result removes its
                        // entry from pendingConnections. A timeout or an empty list gives null,
                        // and the loop starts again so it can launch the next attempt.
                        if (list.isEmpty() || (contentHandle4 = (ContentHandle)((LinkedBlockingDeque)this.connectResults).poll(n, nanoseconds)) == null) {
                            contentHandle4 = null;
                        }
                        else {
                            list.remove((Object)contentHandle4.entry);
                        }
                        contentHandle3 = contentHandle4;
                        if (contentHandle4 == null) {
                            continue;
                        }
                    }
                    final CloudEntry b = contentHandle3.followUpEntry;
                    // Success means the handle has no follow-up entry and no error.
                    final boolean b2 = b == null && contentHandle3.error == null;
                    if (b2) {
                        this.cancelPending();
                        if (!contentHandle3.entry.isFolder()) {
                            // A non-folder entry is replaced by its thumbnail handle. Metadata is
                            // returned only if that handle also has no follow-up and no error;
                            // otherwise the handle's error and follow-up are processed below.
                            contentHandle3 = contentHandle3.entry.getThumbnailHandle();
                        }
                        final boolean b3 = contentHandle3.followUpEntry == null && contentHandle3.error == null;
                        if (b3) {
                            return contentHandle3.entry.getMetadata();
                        }
                    }
                    final Throwable c = contentHandle3.error;
                    if (c != null) {
                        // Non-IO failures end the whole race at once. The first IOException is
                        // kept and later ones are attached to it as suppressed.
                        if (!(c instanceof IOException)) {
                            throw c;
                        }
                        if (lastIoError == null) {
                            lastIoError = (IOException)c;
                        }
                        else {
                            ExceptionUtils.addSuppressed(lastIoError, c);
                        }
                    }
                    final CloudEntry b4 = contentHandle3.followUpEntry;
                    // The follow-up entry goes to the front of the deferred queue, so it is tried
                    // before the other queued entries.
                    if (b4 != null) {
                        ((Client)this.client).deferredEntries.addFirst(b4);
                    }
                }
            }
            finally {
                // Runs on every exit, including the success return, so no attempt stays in flight
                // after intercept finishes.
                this.cancelPending();
            }
            // Reached only when the loop ends without a success. The first IOException, holding
            // any later ones as suppressed, is thrown.
            lastIoError.getClass();
            throw lastIoError;
        }
        catch (final Throwable t) {
            // Rethrows checked throwables as they are, without wrapping them.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Client getClient() {
        return (Client)this.client;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
