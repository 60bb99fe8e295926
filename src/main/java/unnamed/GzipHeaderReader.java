/*
 * Checks the fixed part of a gzip header and drives the reading of its optional fields, using the
 * FLG byte at offset 3 to decide what to request next. The extra-field length, the name or comment
 * up to its terminator, and the header CRC are each requested from a queue together with a
 * callback. When no optional part remains, the decoder's nowrap is cleared and the sink becomes
 * its source.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.Locale;

public final class GzipHeaderReader
implements ByteCallback {
    public final InflaterDecoder stream;
    public final Transfer sink;
    public final ByteRequestQueue chain;
    public int flags;
    public boolean hasHeaderCrc;

    public GzipHeaderReader(InflaterDecoder inflaterDecoder, Transfer transfer, ByteRequestQueue queue) {
        this.stream = inflaterDecoder;
        this.sink = transfer;
        this.chain = queue;
    }

    @Override
    public void onBytes(Object object) {
        byte[] byArray = (byte[])object;
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        short s = InflaterDecoder.readShort(byArray);
        // header bytes 0x1f 0x8b read as a little-endian short
        if (s != -29921) {
            // A wrong magic reports an IOException naming the value in hex and replaces the sink's
            // listener, and no further header fields are requested.
            this.stream.reportError(new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", Short.valueOf(s))));
            this.sink.setListener(new Dispatcher2(5));
            return;
        }
        // Bit 2 (FHCRC) marks a header CRC16; when it is set, the bytes just read are fed into the
        // decoder's running CRC.
        this.hasHeaderCrc = ((this.flags = byArray[3]) & 2) != 0;
        if (this.hasHeaderCrc) {
            this.stream.crc.update(byArray, 0, byArray.length);
        }
        // extra field present: read its two-byte length first
        if ((this.flags & 4) != 0) {
            this.chain.request(2, new IndexedCallback(7, this));
            return;
        }
        this.processHeaderTail();
    }

    public void processHeaderTail() {
        ByteRequestQueue queue = new ByteRequestQueue(this.sink);
        PackageCertVerifier fieldReader = new PackageCertVerifier(this);
        LinkedList requests = queue.requests;
        // file name present
        if ((this.flags & 8) != 0) {
            // Only one of name or comment is read here, with the name checked first; either one is
            // read through a new queue on the sink up to a zero byte.
            queue.until((byte) 0, fieldReader);
            return;
        }
        // comment present
        if ((this.flags & 0x10) != 0) {
            queue.until((byte) 0, fieldReader);
            return;
        }
        // The two CRC bytes are requested only when neither the name nor the comment flag is set.
        if (this.hasHeaderCrc) {
            StreamAdapter streamAdapter = new StreamAdapter(10, this);
            this.chain.request(2, streamAdapter);
            return;
        }
        this.stream.nowrap = false;
        this.stream.replaceSource(this.sink);
    }
}
