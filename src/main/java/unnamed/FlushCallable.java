/*
 * Flushes a DiskCache while holding its lock: when journalWriter is set, the cache is trimmed to
 * size, and if journalRebuildRequired says so the journal is rebuilt and redundantOpCount reset to
 * 0.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class FlushCallable implements Callable {
    public final DiskCache owner;

    public FlushCallable(DiskCache owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws IOException {
        DiskCache a;
        a = this.owner;
        synchronized (a) {
            DiskCache a1 = this.owner;
            if (a1.journalWriter != null) {
                a1.trimToSize();
                if (this.owner.journalRebuildRequired()) {
                    this.owner.rebuildJournal();
                    this.owner.redundantOpCount = 0;
                }
            }
        }
        return null;
    }
}
