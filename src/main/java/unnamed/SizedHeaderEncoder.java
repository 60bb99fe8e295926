/*
 * Extends the base header's bytes with three ints from StatsCounters, written big-endian at
 * offsets 16, 20 and 24.
 */
package unnamed;

public final class SizedHeaderEncoder
        extends PacketHeader {
    public final int durationMs;
    public final int bitrate;
    public final int frameCount;

    public SizedHeaderEncoder(StatsCounters counters) {
        super(counters);
        this.durationMs = counters.pendingCount;
        this.bitrate = counters.errorCount;
        this.frameCount = counters.retryCount;
    }

    @Override
    public final byte[] toBytes() {
        // The base array must be at least 28 bytes long; the ints are written into that same array
        // and returned.
        byte[] encoded = super.toBytes();
        byte[] data = encoded;
        ViewDialogUtils.writeIntBigEndian(data, this.durationMs, 16);
        ViewDialogUtils.writeIntBigEndian(data, this.bitrate, 20);
        ViewDialogUtils.writeIntBigEndian(data, this.frameCount, 24);
        return data;
    }
}
