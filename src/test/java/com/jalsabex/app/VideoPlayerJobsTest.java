package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.common.Tracks;
import com.jalsabex.filemanager.activities.PreviewActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.PlaybackController2;
import unnamed.VideoControlsView;

/** Job 32: the video player's speed menu and its touch gestures. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {
    PreviewActivity screen;

    /** Starts the app, taps the video in the list and builds the full-screen player that the tap starts. */
    PlaybackController2 play(File video) throws Exception {
        screen = MediaJobsTest.videoScreen(video, 1000);
        return (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
    }

    /** The gear, tapped on the screen (where the preview's top bar with its More lies above the player), opens the speed menu. */
    @Test
    public void settingsButtonOpensSpeedMenuThatSetsPlaybackSpeed() throws Exception {
        PlaybackController2 page = play(MediaJobsTest.wav("talk.mp4", 20));
        VideoControlsView controls = page.playerView;
        HostInput.tap(controls.findViewById(R.id.fileone_exo_settings_visual), 0, null);
        ViewGroup menu = (ViewGroup) controls.trackPopup.getContentView();
        TextView fast = (TextView) menu.getChildAt(3);
        assertEquals("3x", fast.getText().toString());
        fast.performClick();
        MediaJobsTest.idle(100);
        assertEquals(3f, page.player.getPlaybackParameters().speed, 0.001f);
    }

    /** A tap on +10 s and one on -10 s seek by their amount: the button's touch and the click it makes seek once. */
    @Test
    public void seekButtonTapsSeekTheirAmount() throws Exception {
        PlaybackController2 page = play(MediaJobsTest.wav("clip.mp4", 60));
        page.player.pause();
        page.player.seekTo(20000);
        MediaJobsTest.idle(300);
        View ffwd = page.playerView.findViewById(R.id.exo_ffwd_with_amount);
        OrganiseJobsTest.settle(ffwd::isEnabled); // the player has read the file (a busy machine takes longer)
        HostInput.tap(ffwd, 0, null);
        assertEquals(30000, page.player.getCurrentPosition());
        HostInput.tap(page.playerView.findViewById(R.id.exo_rew_with_amount), 0, null);
        assertEquals(20000, page.player.getCurrentPosition());
    }

    /** Job 50: the TV remote's CENTER works the player's focused control: play/pause pauses, +10 s seeks; UP from the time bar reaches the top bar. */
    @Test
    @Config(qualifiers = "television", shadows = AudioJobsTest.DeviceAudioTrack.class)
    public void televisionCenterWorksFocusedPlayerControl() throws Exception {
        PlaybackController2 page = play(MediaJobsTest.wav("show.mp4", 60));
        page.playerView.findViewById(R.id.exo_play_pause).requestFocus();
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(page.player.getPlayWhenReady());
        long at = page.player.getCurrentPosition();
        HostInput.key(KeyEvent.KEYCODE_DPAD_RIGHT); // to +10 s
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(at + 10000, page.player.getCurrentPosition());
        page.playerView.findViewById(R.id.exo_progress).requestFocus();
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP); // job 33: from the time bar up to the preview's top bar (its More: Audio track)
        assertEquals(R.id.preview_back, screen.getWindow().getCurrentFocus().getId());
    }

    /** Job 33 on TV, a video with no seek index (Cues), so a disabled time bar: UP from the controls reaches the top bar, whose More › Audio track switches the track by keys. */
    @Test
    @Config(qualifiers = "television", shadows = AudioJobsTest.DeviceAudioTrack.class)
    public void televisionUnseekableVideoTopBarReachedAndAudioTrackSwitchedByKeys() throws Exception {
        PlaybackController2 page = play(TrackJobsTest.mkv("duo.mkv", null));
        assertFalse(page.playerView.findViewById(R.id.exo_progress).isEnabled());
        page.playerView.findViewById(R.id.exo_play_pause).requestFocus();
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.preview_back, screen.getWindow().getCurrentFocus().getId());
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, center = KeyEvent.KEYCODE_DPAD_CENTER, down = KeyEvent.KEYCODE_DPAD_DOWN;
        // to More, open it; down to Audio track, open it; down to German, tick it; down, right to OK, press it
        for (int code : new int[] {right, center, down, down, center, down, down, center, down, right, center}) {
            HostInput.key(code);
        }
        MediaJobsTest.idle(300);
        List<String> playing = new ArrayList<>();
        for (Tracks.Group group : page.player.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO && group.isSelected()) {
                playing.add(TrackJobsTest.language(group));
            }
        }
        assertEquals(List.of("de"), playing);
    }

    /** The second video of a folder, opened, plays alone: Previous shows the first at its start, not played unseen. */
    @Test
    @Config(shadows = AudioJobsTest.DeviceAudioTrack.class)
    public void secondVideoOpenedPlaysAloneAndPreviousShowsFirstAtItsStart() throws Exception {
        File first = MediaJobsTest.wav("clip_a.mp4", 30);
        MediaJobsTest list = new MediaJobsTest();
        list.open(1, first, MediaJobsTest.wav("clip_b.mp4", 30));
        screen = Robolectric.buildActivity(PreviewActivity.class, shadowOf(list.activity).getNextStartedActivity()).setup().get();
        MediaJobsTest.idle(3000);
        PlaybackController2 page = (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
        HostInput.tap(page.playerView.findViewById(R.id.exo_prev), 0, null);
        page = (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
        assertEquals(first.getPath(), page.mediaPath);
        assertTrue(String.valueOf(page.player.getCurrentPosition()), page.player.getCurrentPosition() < 1000);
    }

    /** Sends one finger's touch from (x, y) to (x + dx, y + dy) of the player view to its window (the preview pager first), in a few moves. */
    static void swipe(VideoControlsView view, float x, float y, float dx, float dy) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        MediaJobsTest.idle(100);
    }

    /** With other files in the folder: left half: brightness; right half: volume; across: seek 30 s; a tap toggles the controls, a double tap seeks 10 s. */
    @Test
    public void swipesSetBrightnessVolumeAndPositionAndTapsToggleControlsOrSeek() throws Exception {
        MediaJobsTest.file("zoo.mp4", ""); // another file in the folder: the pager has a page to turn to
        PlaybackController2 page = play(MediaJobsTest.wav("walk.mp4", 120));
        page.player.pause();
        page.player.seekTo(60000);
        MediaJobsTest.idle(300);
        VideoControlsView controls = page.playerView;
        int w = controls.getWidth(), h = controls.getHeight();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        swipe(controls, w * 0.25f, h * 0.7f, 0, -h * 0.3f); // up by 30% of the height
        assertEquals(0.8f, screen.getWindow().getAttributes().screenBrightness, 0.01f); // from the system's (unset: 0.5)
        swipe(controls, w * 0.75f, h * 0.7f, 0, -h * 0.3f);
        assertEquals(3 + Math.round(0.3f * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(controls, w * 0.3f, h * 0.7f, 100, 0);
        assertEquals(90000, page.player.getCurrentPosition());
        boolean shown = controls.isControllerFullyVisible();
        swipe(controls, w * 0.5f, h * 0.15f, 0, 0);
        MediaJobsTest.idle(400);
        assertEquals(!shown, controls.isControllerFullyVisible());
        swipe(controls, w * 0.8f, h * 0.3f, 0, 0);
        swipe(controls, w * 0.8f, h * 0.3f, 0, 0);
        assertEquals(100000, page.player.getCurrentPosition());
    }
}
