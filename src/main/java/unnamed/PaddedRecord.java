/*
 * Serializes the parent header, then writes three big-endian ints into the same array: zero at
 * offset 0x10, offsetA at 0x14 and offsetB at 0x18, taken from ProgressState's scanned and skipped
 * counts.
 */
package unnamed;

public final class PaddedRecord extends PacketHeader {
    @Override
    public final byte[] toBytes() {
        byte[] bytes = super.toBytes();
        ViewDialogUtils.writeIntBigEndian(bytes, 0, 0x10);
        ViewDialogUtils.writeIntBigEndian(bytes, offsetA, 0x14);
        ViewDialogUtils.writeIntBigEndian(bytes, offsetB, 0x18);

        return bytes;
    }

    public final int offsetA; //0x14
    public final int offsetB; //0x18

    public PaddedRecord(ProgressState ps) {
        super(ps);
        this.offsetA = ps.scanned;
        this.offsetB = ps.skipped;
    }
}
