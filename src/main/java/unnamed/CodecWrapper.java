/*
 * Declares the operations of a media codec: starting, stopping and flushing it, moving input and
 * output buffers by index, queueing codec configuration and switching the output surface. Two
 * defaults let implementations opt in. Buffers are not intercepted unless the method is
 * overridden. Actions run at once on the calling thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface CodecWrapper {

    void setBufferTimestamp(int index, long timestampUs);

    void stop();

    default boolean shouldInterceptBuffer(MediaBufferInfo bufferInfo) {
        return false;
    }

    default void runAction(ActionRunnable4 action) {
        action.run();
    }

    void setCallback(FrameRenderedHandler handler, Handler playbackHandler);

    void setParameters(Bundle params);

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo outInfo);

    void releaseOutputBufferAt(int index);

    int dequeueInputBufferIndex();

    MediaFormat getOutputFormat();

    void start();

    void releaseOutputBuffer(int index);

    void queueSecureInputBuffer(int index, int offset, long timestampUs, int flags);

    void flush();

    ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, CodecInputBuffer buf, long timestampUs, int flags);

    void setOutputSurface(Surface surface);

    void setCodecConfig(ArrayList configBuffers);

    ByteBuffer getOutputBuffer(int index);

    void queueConfig(ArrayList configBuffers);
}
