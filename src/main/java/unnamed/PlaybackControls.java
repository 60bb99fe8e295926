/*
 * Contract for a playback controller: show and hide controls, start and stop playback, route key
 * and media-key events, switch full screen and refresh the displayed time.
 */
package unnamed;

import android.view.KeyEvent;

public interface PlaybackControls {
    void hide();

    boolean isShowing();

    void show2();

    void play();

    void stop();

    boolean handleKeyDown(KeyEvent event);

    void resetControls();

    boolean handleKeyUp(KeyEvent event);

    boolean handleMediaKey(KeyEvent event);

    boolean isFullScreen();

    void toggleFullScreen();

    boolean isPlayingAd();

    boolean dispatchTouchKey(KeyEvent event);

    void updateTime();
}
