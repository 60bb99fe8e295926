/*
 * Supplies decoders for ByteBuffer data: createDecoder wraps the given buffer in a
 * MediaBufferInfo, passing 4 along with the buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferEncoder implements DecoderFactory {

    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }
    
    @Override
    public final DataDecoder createDecoder(Object source) {
        // The cast throws ClassCastException for any source that is not a ByteBuffer.
        ByteBuffer buffer = (ByteBuffer)source;

        return new MediaBufferInfo(4, buffer);
    }
}
