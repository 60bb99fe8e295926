package unnamed;

import java.util.ArrayList;

/** A zip's central directory: its file headers, in archive order. */
public final class SegmentQueue {
    public final int kind;
    public final ArrayList headers = new ArrayList();

    public SegmentQueue(int kind) {
        this.kind = kind;
    }
}
