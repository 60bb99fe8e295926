package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import androidx.media3.common.Player;
import com.jalsabex.filemanager.activities.AudioPlaybackService;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;
import java.io.File;
import java.nio.ByteBuffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import unnamed.AudioPlayerView;
import unnamed.M3uPlaylistSource;
import unnamed.MediaPlaybackController;

/** Job 34: music plays on in the background with its media notification; its screen's controls act on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioJobsTest.DeviceAudioTrack.class)
public class AudioJobsTest {
    ActivityController<MusicPlayerActivity> music;
    ServiceController<AudioPlaybackService> service;

    /** The host's audio track counts what is written as played at once and takes every write; a device's plays it in real time from a bounded buffer. */
    @Implements(AudioTrack.class)
    public static class DeviceAudioTrack extends ShadowAudioTrack {
        @RealObject AudioTrack track;
        /** The time played before the last pause, and when the track began to play since (0 while it does not). */
        long playedNanos, playingSince;

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return (int) Math.min(super.getPlaybackHeadPosition(), played() * track.getSampleRate() / 1000000000L);
        }

        /** The time played: only while the track plays, from its play() to its pause() or stop(). */
        long played() {
            return playedNanos + (playingSince == 0 ? 0 : System.nanoTime() - playingSince);
        }

        @Implementation
        @Override
        protected void play() {
            super.play();
            if (playingSince == 0) playingSince = System.nanoTime();
        }

        @Implementation
        protected void native_pause() {
            playedNanos = played();
            playingSince = 0;
        }

        @Implementation
        protected void native_stop() {
            native_pause();
        }

        @Implementation
        @Override
        protected void flush() {
            super.flush();
            playedNanos = 0;
            if (playingSince != 0) playingSince = System.nanoTime();
        }

        /** A write takes what its buffer has room for beside what is still to be played, as a device's track does. */
        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return super.native_write_byte(data, offset, Math.min(size, room()), format, blocking);
        }

        @Implementation
        @Override
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, Math.min(size, room()), format, blocking);
        }

        int room() {
            int queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition();
            return (track.getBufferSizeInFrames() - queued) * track.getFormat().getFrameSizeInBytes();
        }
    }

    /** Starts the app, taps the first of the files in the list, builds the music screen and the service it starts. */
    Player play(File... files) throws Exception {
        show(files);
        return player();
    }

    void show(File... files) throws Exception {
        MediaJobsTest list = new MediaJobsTest();
        list.open(0, files);
        music = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(list.activity).getNextStartedActivity()).setup();
        service = Robolectric.buildService(AudioPlaybackService.class, shadowOf(music.get()).getNextStartedService())
                .create().startCommand(0, 1);
        MediaJobsTest.idle(500);
    }

    Player player() {
        return ((MediaPlaybackController) music.get().activeSession).player;
    }

    /** The user closes the screen; the service goes with the process. */
    @After
    public void close() {
        if (music != null && !music.get().isDestroyed()) {
            music.get().finish();
            music.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** Taps the action of the service's media notification that has the given title. */
    void tapNotification(String title) throws Exception {
        for (Notification.Action action : shadowOf(service.get()).getLastForegroundNotification().actions) {
            if (title.contentEquals(action.title)) {
                service.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, 2);
            }
        }
        MediaJobsTest.idle(300);
    }

    @Test
    public void musicPlaysOnInBackgroundWithMediaNotificationUntilScreenCloses() throws Exception {
        Player player = play(MediaJobsTest.wav("song.mp3", 60));
        music.pause().stop();
        MediaJobsTest.idle(300);
        assertTrue(player.isPlaying());
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(Notification.MediaStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        Intent reopen = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MusicPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(music.get().sessionId, reopen.getStringExtra(MusicPlayerActivity.EXTRA_SESSION_ID));
        tapNotification("Pause");
        assertFalse(player.getPlayWhenReady());
        music.get().finish(); // closing the screen stops the music and takes its notification away
        music.destroy();
        MediaJobsTest.idle(300);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf((NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    /** The notification's "next" goes to the screen's list (PausingFragmentController), not the player's one item. */
    @Test
    public void notificationNextPlaysNextFileOfTheList() throws Exception {
        File second = MediaJobsTest.wav("two.mp3", 60);
        play(MediaJobsTest.wav("one.mp3", 60), second);
        tapNotification("Seek to next item");
        assertEquals(1, music.get().index);
        assertEquals(Uri.fromFile(second), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().isPlaying());
        assertEquals(player(), service.get().sessionHolder.getWrappedPlayer());
    }

    @Test
    public void unpluggedHeadphonesPausePlayback() throws Exception {
        Player player = play(MediaJobsTest.wav("noisy.mp3", 60));
        assertTrue(player.isPlaying());
        music.get().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        MediaJobsTest.idle(300);
        assertFalse(player.getPlayWhenReady());
    }

    void touch(AudioPlayerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Touches on the controls card work its buttons and seek bar; a vertical drag elsewhere sets the volume. */
    @Test
    public void playerScreenControlsActOnPlayer() throws Exception {
        Player player = play(MediaJobsTest.wav("controls.mp3", 60));
        AudioPlayerView view = ((MediaPlaybackController) music.get().activeSession).playerView;
        view.playButton.performClick();
        MediaJobsTest.idle(300);
        assertFalse(player.getPlayWhenReady());
        Rect bar = new Rect(0, 0, view.seekBar.getWidth(), view.seekBar.getHeight());
        view.offsetDescendantRectToMyCoords(view.seekBar, bar);
        touch(view, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY());
        touch(view, MotionEvent.ACTION_UP, bar.centerX(), bar.centerY());
        MediaJobsTest.idle(300);
        assertEquals(30000, player.getCurrentPosition());
        view.playButton.performClick();
        MediaJobsTest.idle(300);
        assertTrue(player.isPlaying());

        AudioManager audio = (AudioManager) music.get().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        touch(view, MotionEvent.ACTION_DOWN, 10, view.getHeight() - 1);
        touch(view, MotionEvent.ACTION_MOVE, 10, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, 10, view.getHeight() / 2f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
    }

    /** Job 34 on TV: an .m3u's player takes the remote's focus at its play button, so CENTER pauses it. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void televisionPlaylistPlayButtonTakesFocus() throws Exception {
        MediaJobsTest.wav("one.mp3", 60);
        show(MediaJobsTest.file("list.m3u", "one.mp3\n"));
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(((M3uPlaylistSource) music.get().activeSession).mediaSession.player.getPlayWhenReady());
    }

    /**
     * In an .m3u of a missing file, one.mp3, another missing file and two.mp3, the player's "previous" goes from
     * two.mp3 back to one.mp3, and then offers no previous entry.
     */
    @Test
    public void playlistPreviousPassesOverMissingEntryBackward() throws Exception {
        File one = MediaJobsTest.wav("one.mp3", 60);
        MediaJobsTest.wav("two.mp3", 60);
        show(MediaJobsTest.file("mix.m3u", "gone.mp3\none.mp3\nmissing.mp3\ntwo.mp3\n"));
        M3uPlaylistSource list = (M3uPlaylistSource) music.get().activeSession;
        list.mediaSession.playerView.nextButton.performClick();
        MediaJobsTest.idle(300);
        assertEquals(3, list.currentIndex());
        AudioPlayerView view = list.mediaSession.playerView;
        assertTrue(view.previousButton.isEnabled());
        view.previousButton.performClick();
        MediaJobsTest.idle(300);
        assertEquals(Uri.fromFile(one), list.mediaSession.player.getCurrentMediaItem().localConfiguration.uri);
        assertFalse(list.mediaSession.playerView.previousButton.isEnabled());
    }
}
