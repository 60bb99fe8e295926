package unnamed;

import android.media.LoudnessCodecController;

/** Told when the platform updates the loudness parameters of a codec. */
public interface LoudnessUpdateListener extends LoudnessCodecController.OnLoudnessCodecUpdateListener {
}
