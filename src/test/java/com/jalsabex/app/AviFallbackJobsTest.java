package com.jalsabex.app;

import static com.jalsabex.app.MediaJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import unnamed.PlaybackController2;

/** Job 32's FFmpeg fallback: AVI and TS files play in FfmpegAviFallbackView on the native library (stubs/native). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class)
public class AviFallbackJobsTest {

    /** Taps f in the file list and builds the video screen that the tap starts; returns its page. */
    static PlaybackController2 play(File f) throws Exception {
        return (PlaybackController2) MediaJobsTest.videoScreen(f, 300).previewView.adapter.getCurrentLoader();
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
        view.playPauseButton.performClick();
        assertFalse(view.paused);
        view.getContext().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(50);
        assertTrue(view.paused); // unplugged headphones pause it (AudioNoisyReceiver)
    }

    /** One 188-byte TS packet of pid carrying payload (a PSI section gets its CRC), stuffed through its adaptation field. */
    static void packet(ByteArrayOutputStream out, int[] counters, int pid, boolean section, int... payload) {
        byte[] p = new byte[payload.length + (section ? 4 : 0)];
        for (int i = 0; i < payload.length; i++) p[i] = (byte) payload[i];
        if (section) {
            int crc = -1; // CRC-32/MPEG-2 from the table id on
            for (int i = 1; i < payload.length; i++) {
                crc ^= (p[i] & 0xff) << 24;
                for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
            ByteBuffer.wrap(p, payload.length, 4).putInt(crc);
        }
        out.write(0x47);
        out.write(0x40 | pid >> 8);
        out.write(pid);
        out.write(0x30 | counters[pid]++ & 0xF);
        out.write(183 - p.length);
        out.write(0);
        for (int i = p.length; i < 182; i++) out.write(0xFF);
        out.write(p, 0, p.length);
    }

    /**
     * A recorded broadcast: MPEG-2 video (320x240) and AC-3 audio (128-byte frames, 48 kHz stereo), where frame 20 has an
     * E-AC-3 header with the reserved sample-rate codes, which overflows ExoPlayer's AC-3 parser.
     */
    static File ts(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] counters = new int[0x2000];
        packet(out, counters, 0, true, 0, 0, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0);
        packet(out, counters, 0x1000, true, 0, 2, 0xB0, 23, 0, 1, 0xC1, 0, 0, 0xE1, 0, 0xF0, 0, 2, 0xE1, 0, 0xF0, 0, 0x81, 0xE1, 1, 0xF0, 0);
        packet(out, counters, 0x100, false, 0, 0, 1, 0xE0, 0, 0, 0x80, 0x80, 5, 0x21, 0, 1, 0, 1,
                0, 0, 1, 0xB3, 0x14, 0, 0xF0, 0x13, 0xFF, 0xFF, 0xE0, 0x18, 0, 0, 1, 0xB8, 0, 8, 0, 0, 0, 0, 1, 0, 0, 0x0F, 0xFF, 0xF8);
        for (int i = 0; i < 30; i++) {
            int[] pes = Arrays.copyOf(new int[] {0, 0, 1, 0xBD, 0, 0, 0x80, 0x80, 5, 0x21, 0, 1, 0, 1, 0x0B, 0x77, 0, 0, 0, 0x40, 0x40}, 14 + 128);
            if (i == 20) {
                pes[17] = 0x3F;
                pes[18] = 0xF0;
                pes[19] = 0x80;
            }
            packet(out, counters, 0x101, false, pes);
        }
        File f = MediaJobsTest.file(name, "");
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    /** A TS file plays on ExoPlayer; after its AC-3 overflow the reload finds MPEG-2 video that no decoder takes: FFmpeg then plays it. */
    @Test
    public void tsWithUndecodableMpeg2SwitchesToFfmpegAfterAudioRecovery() throws Exception {
        // The device decodes AC-3 (Robolectric's codec list is empty), but not MPEG-2 video.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("ac3.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat("audio/ac3", 48000, 2)).build()).build());
        ShadowMediaCodec.addDecoder("ac3.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(new byte[6144])));
        File f = ts("recording.ts");
        PlaybackController2 page = play(f);
        for (int i = 0; i < 100 && page.playerView.fallbackView == null; i++) idle(100);
        assertEquals(android.net.Uri.fromFile(f).toString(), page.tsRecoveryUri);
        assertTrue(page.ffmpegPreferred);
        assertNull(page.player);
        FfmpegAviFallbackView view = page.playerView.fallbackView;
        assertEquals(f.getPath(), view.source);
        assertTrue(view.running);
    }
}
