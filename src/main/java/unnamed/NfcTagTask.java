package unnamed;

import android.nfc.Tag;

import java.util.concurrent.ExecutorService;

/**
 * A discovered tag, with the reader flags it was read under and the executor its work runs on.
 */
public final class NfcTagTask {
    public final Tag tag;
    public final int readerFlags;
    public final ExecutorService executor;

    public NfcTagTask(Tag tag, int readerFlags, ExecutorService executor) {
        this.tag = tag;
        this.readerFlags = readerFlags;
        this.executor = executor;
    }
}
