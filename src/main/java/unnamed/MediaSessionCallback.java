package unnamed;

import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * Receives a compat session's transport commands. The platform session reports to platformCallback,
 * which hands on here. A single play/pause (or headset hook) press waits a double-tap timeout on
 * handler (LoaderHandler message 1, then handleCallback); a second press within it skips to the
 * next item instead. Every command does nothing by default.
 */
public class MediaSessionCallback {
    public final Object lock = new Object();
    public WeakReference<SessionCompatWrapper> sessionRef;
    public LoaderHandler handler;
    private boolean playPausePending;

    public final MediaSession.Callback platformCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            return MediaSessionCallback.this.onMediaButtonEvent(mediaButtonIntent);
        }

        @Override
        public void onPlay() {
            MediaSessionCallback.this.onPlay();
        }

        @Override
        public void onPause() {
            MediaSessionCallback.this.onPause();
        }

        @Override
        public void onSkipToNext() {
            MediaSessionCallback.this.onSkipToNext();
        }
    };

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onSkipToNext() {
    }

    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        SessionCompatWrapper session;
        Handler callbackHandler;
        synchronized (lock) {
            session = sessionRef == null ? null : sessionRef.get();
            callbackHandler = handler;
        }
        if (session == null || callbackHandler == null) {
            return false;
        }
        KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_HEADSETHOOK) {
            // Other keys go through the platform's own handling.
            handleCallback(session, callbackHandler);
            return false;
        }
        if (keyEvent.getRepeatCount() != 0) {
            // A long press takes the pending single tap.
            handleCallback(session, callbackHandler);
        } else if (playPausePending) {
            callbackHandler.removeMessages(1);
            playPausePending = false;
            PlaybackStateHolder state = session.playbackState;
            if (state != null && (state.actions & PlaybackState.ACTION_SKIP_TO_NEXT) != 0) {
                onSkipToNext();
            }
        } else {
            playPausePending = true;
            MediaSessionManager.RemoteUserInfo caller = Build.VERSION.SDK_INT >= 28
                    ? session.session.getCurrentControllerInfo() : null;
            callbackHandler.sendMessageDelayed(callbackHandler.obtainMessage(1,
                    caller == null ? null : new ControllerUserInfo(caller)), ViewConfiguration.getDoubleTapTimeout());
        }
        return true;
    }

    /** Runs a pending single play/pause press: pause while playing, otherwise play, as the state allows. */
    public void handleCallback(SessionCompatWrapper session, Handler handler) {
        if (!playPausePending) {
            return;
        }
        playPausePending = false;
        handler.removeMessages(1);
        PlaybackStateHolder state = session.playbackState;
        long actions = state == null ? 0L : state.actions;
        boolean playing = state != null && state.state == PlaybackState.STATE_PLAYING;
        if (playing && (actions & (PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PAUSE)) != 0) {
            onPause();
        } else if (!playing && (actions & (PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY)) != 0) {
            onPlay();
        }
    }
}
