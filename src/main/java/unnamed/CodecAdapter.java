package unnamed;

import android.os.Bundle;

/**
 * Codec control: lifecycle calls, plus queuing input by buffer index.
 */
public interface CodecAdapter {

    void start();

    void flush();

    void stop();

    void queueBuffer(int index, CodecInputBuffer buffer, long presentationTimeUs, int flags);

    void queueSecureBuffer(int index, int offset, long presentationTimeUs, int flags);

    void setParameters2(Bundle parameters2);

    void shutdown();

}
