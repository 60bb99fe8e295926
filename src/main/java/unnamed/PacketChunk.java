package unnamed;

import java.util.ArrayList;

/** The buffers ChunkBuffer holds for one time; chunks are ordered by time, earliest first. */
public final class PacketChunk implements Comparable<PacketChunk> {
    public final ArrayList buffers = new ArrayList();
    public long timeUs;

    @Override
    public int compareTo(PacketChunk other) {
        return Long.compare(this.timeUs, other.timeUs);
    }
}
