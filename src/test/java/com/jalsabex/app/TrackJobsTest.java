package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.C;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TrackSelectionView;
import com.jalsabex.filemanager.activities.PreviewActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AssSubtitleHandler;
import unnamed.MessageText;
import unnamed.PlaybackController2;

/** Job 33: audio and subtitle tracks of a video, chosen in the player's track dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

    /** A Matroska element: its ID, an 8-byte size, then the parts (bytes, UTF-8 text, Long as uint, Double as float). */
    static byte[] el(long id, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object p : parts) {
            body.writeBytes(p instanceof byte[] ? (byte[]) p : p instanceof String ? ((String) p).getBytes(StandardCharsets.UTF_8)
                    : p instanceof Double ? ByteBuffer.allocate(8).putDouble((Double) p).array() : ByteBuffer.allocate(8).putLong((Long) p).array());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = (63 - Long.numberOfLeadingZeros(id)) / 8; i >= 0; i--) {
            out.write((int) (id >> (8 * i)));
        }
        out.writeBytes(ByteBuffer.allocate(8).putLong(0x0100000000000000L | body.size()).array());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /** A block of track (1-15) at time 0: track number, relative time, keyframe flag, then data. */
    static byte[] block(int track, byte[] data) {
        return ByteBuffer.allocate(4 + data.length).put((byte) (0x80 | track)).putShort((short) 0).put((byte) 0x80).put(data).array();
    }

    static byte[] pcmTrack(long number, String language) {
        return el(0xAE, el(0xD7, number), el(0x86, "A_PCM/INT/LIT"), el(0x22B59C, language),
                el(0xE1, el(0xB5, 8000.0), el(0x9F, 1L), el(0x6264, 8L)));
    }

    /**
     * A small Matroska video file: two tracks of 0.1 s silence (8 kHz 8-bit PCM; English, German) and, if text is given, a
     * SubRip text track with that one cue (0-1 s), written in GBK.
     */
    static File mkv(String name, String text) throws Exception {
        List<Object> tracks = new ArrayList<>(List.of(pcmTrack(1, "eng"), pcmTrack(2, "ger")));
        List<Object> cluster = new ArrayList<>(List.of(el(0xE7, 0L), el(0xA3, block(1, new byte[800])), el(0xA3, block(2, new byte[800]))));
        if (text != null) {
            tracks.add(el(0xAE, el(0xD7, 3L), el(0x86, "S_TEXT/UTF8"), el(0x22B59C, "eng")));
            cluster.add(el(0xA0, el(0xA1, block(3, text.getBytes("GBK"))), el(0x9B, 1000L)));
        }
        File f = MediaJobsTest.file(name, "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(el(0x1A45DFA3, el(0x4282, "matroska")));
        out.writeBytes(el(0x18538067, el(0x1549A966, el(0x2AD7B1, 1000000L)), el(0x1654AE6B, tracks.toArray()),
                el(0x1F43B675, cluster.toArray())));
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    PreviewActivity screen;

    /** Opens the video from the file list, as MediaJobsTest does, and returns its player page. */
    PlaybackController2 play(File video) throws Exception {
        screen = MediaJobsTest.videoScreen(video, 1500);
        return (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
    }

    /** Opens the player's subtitle dialog and taps its row (0 auto, 1 none, then the tracks). */
    void chooseSubtitle(int row) throws Exception {
        screen.previewView.onResult(new MessageText(R.id.subtitle_tracks, 0, true));
        ScrollView list = (ScrollView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(row).performClick();
        MediaJobsTest.idle(500);
    }

    static String language(Tracks.Group group) {
        return group.getTrackFormat(0).language;
    }

    @Test
    public void audioTrackChosenInDialogIsPlayed() throws Exception {
        PlaybackController2 page = play(mkv("duo.mkv", null));
        screen.previewView.onResult(new MessageText(R.id.audio_tracks, 0, true));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TrackSelectionView view = dialog.findViewById(androidx.media3.ui.R.id.exo_track_selection_view);
        List<CheckedTextView> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof CheckedTextView row && row.getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        assertEquals("[Auto, English, Mono, German, Mono]", rows.stream().map(CheckedTextView::getText).toList().toString());
        rows.get(2).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MediaJobsTest.idle(300);
        List<String> playing = new ArrayList<>();
        for (Tracks.Group group : page.player.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_AUDIO && group.isSelected()) {
                playing.add(language(group));
            }
        }
        assertEquals(List.of("de"), playing);
    }

    /**
     * A text track inside the video is offered and its cue shows in the player's subtitle view. The player's own
     * subtitle parsers read it, so a cue written in a Chinese legacy charset (GBK) shows as its characters.
     */
    @Test
    public void embeddedSubtitleChosenShowsItsCue() throws Exception {
        PlaybackController2 page = play(mkv("film.mkv", "你好，世界"));
        page.player.pause();
        page.player.seekTo(0);
        chooseSubtitle(1);
        SubtitleView shown = page.playerView.getSubtitleView();
        assertEquals(List.of(), ReflectionHelpers.getField(shown, "cues"));
        chooseSubtitle(2);
        List<Cue> cues = ReflectionHelpers.getField(shown, "cues");
        assertEquals("你好，世界", cues.get(0).text.toString());
    }

    /** An SSA/ASS file beside the video is not turned into cues: it becomes the libass track that the player draws. */
    @Test
    public void assSubtitleBesideVideoGoesToLibass() throws Exception {
        File video = MediaJobsTest.wav("show.mp4", 1);
        File ass = MediaJobsTest.file("show.ass", "[Script Info]\nScriptType: v4.00+\n\n[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:00.00,0:00:05.00,Default,,0,0,0,,Hi\n");
        PlaybackController2 page = play(video);
        chooseSubtitle(2);
        AssSubtitleHandler libass = page.assSubtitleHandler;
        assertEquals(libass.currentTrack, libass.tracks.get("fileone_ext_subtitle:" + ass.getPath()));
        assertTrue(libass.currentTrack != null && page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
    }
}
