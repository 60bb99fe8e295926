/*
 * Holds the mutable state of one browser session: the current directory, a list of selected files
 * and several helper objects, each created fresh by the constructor, with busy false and
 * selectionId -1 at the start.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class BrowserSession implements Cloneable {
    public boolean dirty;
    public File currentDirectory;
    public final ArrayList<Object> selectedFiles = new ArrayList<>();
    public SegmentQueue buffer;
    public TransferState payload;
    public PublicKeyPacket pool;
    public LoadState loadState;
    public boolean busy;
    public long selectionId;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares selectedFiles and every helper
        // object with the original.
        return super.clone();
    }

    public BrowserSession() {
        new ArrayList<>();
        buffer = new SegmentQueue(2);
        this.payload = new TransferState();
        pool = new PublicKeyPacket(3);
        loadState = new LoadState();
        busy = false;
        this.selectionId = -1L;
    }
}
