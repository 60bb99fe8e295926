/*
 * Base for fixed-size packet headers: an immutable id plus a mutable timestamp, sequence and
 * checksum. A header is either copied field by field from another one or started from an id with
 * the rest zero.
 */
package unnamed;

public abstract class PacketHeader {
    public int checksum;
    public final int id;
    public int sequence;
    public long timestamp;

    public PacketHeader(PacketHeader packetHeader) {
        this.id = packetHeader.id;
        this.timestamp = packetHeader.timestamp;
        this.sequence = packetHeader.sequence;
        this.checksum = packetHeader.checksum;
    }

    public PacketHeader(int i) {
        this.sequence = 0;
        this.timestamp = 0L;
        this.checksum = 0;
        this.id = i;
    }

    /**
     * The offsets passed are 0, 4, 12 and 28 in a fresh 32-byte array; nothing here writes bytes
     * 16 to 27, so they stay zero.
     */
    public byte[] toBytes() {
        byte[] bArr = new byte[32];
        ByteArrays.writeIntBigEndian(bArr, this.id, 0);
        ByteArrays.writeLongBigEndian(4, this.timestamp, bArr);
        ByteArrays.writeIntBigEndian(bArr, this.sequence, 12);
        ByteArrays.writeIntBigEndian(bArr, this.checksum, 28);
        return bArr;
    }
}
