package unnamed;

import android.content.Context;

import androidx.media3.common.VideoFrameProcessingException;

/**
 * Makes a video frame processor for a context and its settings.
 */
public interface ProcessorFactory {
    FrameProcessor create(Context context, ProcessorSettings settings, PackageCertVerifier verifier)
            throws VideoFrameProcessingException;
}
