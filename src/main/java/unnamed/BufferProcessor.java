/*
 * Contract for an audio stage: process maps an input AudioFormat to the format the stage will
 * output, or throws UnhandledAudioFormatException, and data moves in through setBuffer and out
 * through getBuffer.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface BufferProcessor {

    /**
     * Shared zero-capacity direct buffer in native byte order.
     */
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    AudioProcessor.AudioFormat process(AudioProcessor.AudioFormat inputFormat) throws AudioProcessor.UnhandledAudioFormatException;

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
