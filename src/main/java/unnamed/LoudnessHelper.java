/*
 * Static helpers: one creates a LoudnessCodecController for an audio session, with callbacks run
 * on a DirectExecutor; the other calls isTransitioningToPip and discards the result.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.media.LoudnessCodecController;

public abstract class LoudnessHelper {

    public static LoudnessCodecController createLoudnessController(int audioSessionId, LoudnessUpdateListener listener) {
        return LoudnessCodecController.create(audioSessionId, new DirectExecutor(), listener);
    }

    public static void probePipState(PictureInPictureUiState state) {
        state.isTransitioningToPip();
    }

}
