package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface BufferProcessor {

    /**
     * Shared zero-capacity direct buffer in native byte order, usable wherever an empty result is
     * needed.
     */
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    AudioFormat2 process(AudioFormat2 inputFormat) throws UnhandledFormatException;

    default long adjustOffset(long position) {
        return position;
    }

    boolean hasOutput();

    void flush();

    void setBuffer(ByteBuffer buffer);

    void reset();

    ByteBuffer getBuffer();

    void setListener(TimePosition callback);

    boolean isFinished();
}
