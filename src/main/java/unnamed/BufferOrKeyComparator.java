package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;

public final class BufferOrKeyComparator implements Comparator {
    public final int kind;

    public BufferOrKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Kind 0 orders ByteBuffers by capacity, ignoring position and limit. Any other kind
        // orders SubtitleCues by start time.
        switch (kind) {
            case 0:
                ByteBuffer first = (ByteBuffer) a;
                ByteBuffer second = (ByteBuffer) b;
                return first.capacity() == second.capacity() ? 0 : (first.capacity() > second.capacity() ? 1 : -1);
            default:
                SubtitleCue firstCue = (SubtitleCue) a;
                SubtitleCue secondCue = (SubtitleCue) b;
                return Long.compare(firstCue.startMs, secondCue.startMs);
        }
    }
}
