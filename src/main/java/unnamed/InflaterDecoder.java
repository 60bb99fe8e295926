/*
 * An InflatingSink that, when nowrap is set, first requests 10 bytes through a ByteRequestQueue
 * and hands them to GzipHeaderReader for the header. Otherwise it passes data straight to the
 * superclass's inflating dispatch.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

public final class InflaterDecoder extends InflatingSink {

    public boolean nowrap;

    public CRC32 crc;

    /**
     * The two ByteOrder constants are distinct, so the condition is false and the little-endian
     * reading is returned. For example, {0x34, 0x12} gives 0x1234.
     */
    public static short readShort(byte[] array) {
        if (ByteOrder.LITTLE_ENDIAN == ByteOrder.BIG_ENDIAN) {
            return (short)(array[0] << 8 | (array[1] & 0xff));
        }

        return (short)(array[1] << 8 | (array[0] & 0xff));

    }

    @Override
    public final void dispatch(Transfer dest, ByteBuffer2 data) {
        if(nowrap) {
            ByteRequestQueue parser = new ByteRequestQueue(dest);
            parser.request(10, new GzipHeaderReader(this, dest, parser));

        } else {
            super.dispatch(dest, data);
        }
    }

    public InflaterDecoder(Inflater inflater) {
        super(inflater);
    }
}
