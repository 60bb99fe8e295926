/*
 * Pauses the given video view when the system broadcasts that audio is becoming noisy, as when
 * headphones are unplugged; a null intent or any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

public final class AudioNoisyReceiver extends BroadcastReceiver {
   public final FfmpegAviFallbackView view;

   public AudioNoisyReceiver(FfmpegAviFallbackView view) {
      super();
      this.view = view;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (intent != null && "android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
         FfmpegAviFallbackView.pauseView(this.view);
      }

   }
}
