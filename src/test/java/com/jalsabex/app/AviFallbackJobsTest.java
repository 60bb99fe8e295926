package com.jalsabex.app;

import static com.jalsabex.app.MediaJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.jalsabex.filemanager.activities.PreviewActivity;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.PlaybackController2;

/** Job 32's FFmpeg fallback: AVI files play in FfmpegAviFallbackView on the native library (its stand-in in stubs/native). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class)
public class AviFallbackJobsTest {

    /** Taps f in the file list and builds the video screen that the tap starts; returns its page. */
    static PlaybackController2 play(File f) throws Exception {
        MediaJobsTest list = new MediaJobsTest();
        list.open(0, f);
        Intent started = shadowOf(list.activity).getNextStartedActivity();
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        idle(300);
        return (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
    }

    /** An AVI file with just its main header: 250 frames of 40 ms (10 s), 320x240. */
    static File avi(String name) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(80).put("AVI LIST".getBytes()).putInt(68).put("hdrlavih".getBytes()).putInt(56)
                .putInt(40000).putInt(0).putInt(0).putInt(0).putInt(250).putInt(0).putInt(1).putInt(0).putInt(320).putInt(240);
        File f = MediaJobsTest.file(name, "");
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void aviPlaysInFfmpegFallbackViewAndPauses() throws Exception {
        PlaybackController2 page = play(avi("movie.avi"));
        assertNull(page.player); // no ExoPlayer for an AVI file
        FfmpegAviFallbackView view = page.playerView.fallbackView;
        assertTrue(view.running);
        assertEquals(10000, view.durationMs);
        assertEquals("00:10", view.durationText.getText().toString());
        long before = view.player.getPositionMs();
        idle(300);
        assertTrue(view.player.getPositionMs() >= before + 300);
        view.playPauseButton.performClick();
        assertTrue(view.paused);
        long paused = view.player.getPositionMs();
        idle(200);
        assertEquals(paused, view.player.getPositionMs());
    }
}
