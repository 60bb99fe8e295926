/*
 * Decompresses incoming buffers with an Inflater and passes the inflated bytes on through
 * MediaUtil.drainDataHandlers. Each dispatch feeds every queued source buffer to the inflater and
 * collects the output in buffers that double in size, queued in pendingOutput. Failures go to
 * reportError, which ends the inflater and wraps the error when compressed input was left unread.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public class InflatingSink extends SwitchableSource {
    public final ByteBuffer2 pendingOutput = new ByteBuffer2();
    public final Inflater inflater;

    public InflatingSink(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final void reportError(Exception e) {
        Inflater inflater = this.inflater;
        // the remaining input can no longer be queried once the inflater has ended
        boolean dataRemaining = e != null && inflater.getRemaining() > 0;
        inflater.end();
        if (dataRemaining) {
            e = new StreamException("data still remaining in inflater", e);
        }
        // A null error is passed on unchanged once the inflater has ended.
        super.reportError(e);
    }

    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 source) {
        ByteBuffer output;
        ByteBuffer input;
        int inflated;
        Inflater inflater = this.inflater;
        try {
            // The first output buffer is requested at twice the incoming byte count, so 1,000
            // compressed bytes start with a 2,000-byte buffer.
            output = ByteBuffer2.obtain(source.byteCount * 2);
            while (source.buffers.size() > 0) {
                input = source.remove();
                if (input.hasRemaining()) {
                    input.remaining();
                    // The inflater reads straight from the backing array, so input buffers must be
                    // array-backed, since array() throws otherwise.
                    inflater.setInput(input.array(), input.arrayOffset() + input.position(), input.remaining());
                    // Keeps inflating this input until the inflater needs more input or reaches
                    // the end of the deflate stream.
                    do {
                        inflated = inflater.inflate(output.array(), output.arrayOffset() + output.position(), output.remaining());
                        Buffer buffer = output;
                        buffer.position(buffer.position() + inflated);
                        // A full buffer is flipped and queued, and the next one doubles in size:
                        // 2,000 bytes, then 4,000, then 8,000.
                        if (!output.hasRemaining()) {
                            ((Buffer) output).flip();
                            this.pendingOutput.add(output);
                            output = ByteBuffer2.obtain(output.capacity() * 2);
                        }
                    } while (!inflater.needsInput() && !inflater.finished());
                }
                // Each input buffer goes back through reclaim after its loop, whether or not it
                // held bytes.
                ByteBuffer2.reclaim(input);
            }
            ((Buffer) output).flip();
            this.pendingOutput.add(output);
            MediaUtil.drainDataHandlers(this, this.pendingOutput);
        } catch (Exception e2) {
            reportError(e2);
        }
    }
}
