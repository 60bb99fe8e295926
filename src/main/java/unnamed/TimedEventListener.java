/*
 * Callback given a long value and a ParsableByteArray for each event.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
public interface TimedEventListener {
    void onEvent(long j, ParsableByteArray parsableByteArray);
}
