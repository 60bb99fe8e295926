package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.PreviewActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.LightMediaContext;
import unnamed.PlaybackController2;
import unnamed.PreviewPagerAdapter;
import unnamed.ProxiedStreamSession;
import unnamed.SmbPrefetchInputStream;
import unnamed.SubtitleResult;

/** Jobs 32 and 45: an SMB video plays in the full-screen player through the video preload session. */
@RunWith(RobolectricTestRunner.class)
public class SmbVideoJobsTest {

    /** Opens the saved share "files", taps the video's row and builds the full-screen player it starts; its pages once one has a session. */
    static PreviewPagerAdapter play(MainActivity activity, String video) throws Exception {
        NetworkJobsTest.tapPlace(activity, "files");
        NetworkJobsTest.await(() -> BrowseJobsTest.names(activity).contains(video));
        BrowseJobsTest.tapRow(activity, video);
        NetworkJobsTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PreviewPagerAdapter pages = screen.previewView.adapter;
        NetworkJobsTest.await(() -> pages.getCurrentLoader() != null);
        return pages;
    }

    /** A share holding holiday.mp4 (40 s) and short.mp4 (5 s): holiday.mp4, tapped, plays for 2 s; its pages. */
    static PreviewPagerAdapter playHoliday(MainActivity activity) throws Exception {
        Path share = NetworkJobsTest.share.toPath();
        Files.copy(MediaJobsTest.wav("holiday.mp4", 40).toPath(), share.resolve("holiday.mp4"));
        Files.copy(MediaJobsTest.wav("short.mp4", 5).toPath(), share.resolve("short.mp4"));
        PreviewPagerAdapter pages = play(activity, "holiday.mp4");
        PlaybackController2 video = shownVideo(pages, "holiday.mp4");
        NetworkJobsTest.await(() -> video.player != null && video.player.getCurrentPosition() >= 2000);
        return pages;
    }

    /** The video of the shown page, once that page is the named file's. */
    static PlaybackController2 shownVideo(PreviewPagerAdapter pages, String name) throws Exception {
        NetworkJobsTest.await(() -> pages.getCurrentLoader() instanceof ProxiedStreamSession
                && ((ProxiedStreamSession) pages.getCurrentLoader()).mediaKey.endsWith(name));
        return (PlaybackController2) ((ProxiedStreamSession) pages.getCurrentLoader()).inner;
    }

    /**
     * A video of a saved share, tapped, plays to its end from the preload session's proxy URL on the session's player,
     * read by a few prefetch threads (the 8 KB file took one thread per 4 bytes).
     */
    @Test
    public void smbVideoPlaysThroughPreloadSessionProxy() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            Path share = NetworkJobsTest.share.toPath();
            Files.copy(MediaJobsTest.wav("film.mp4", 1).toPath(), share.resolve("film.mp4"));
            Files.writeString(share.resolve("film.srt"), "1\n00:00:00,000 --> 00:00:00,090\nHello\n");
            PreviewPagerAdapter pages = play(activity, "film.mp4");
            ProxiedStreamSession page = (ProxiedStreamSession) pages.getCurrentLoader();
            LightMediaContext session = (LightMediaContext) pages.preloader.entries.get(page.mediaKey);
            ExoPlayer player = ((PlaybackController2) page.inner).player;
            assertSame(pages.preloader.player.player, player);
            assertEquals(session.proxyUrl, player.getCurrentMediaItem().localConfiguration.uri.toString());
            NetworkJobsTest.await(() -> player.getPlaybackState() == Player.STATE_ENDED && session.subtitlesResolved);
            assertEquals(1000, player.getDuration());
            assertEquals("film.srt", ((SubtitleResult) session.subtitles.get(0)).subtitle.label);
            assertTrue(String.valueOf(SmbPrefetchInputStream.threadCounter), SmbPrefetchInputStream.threadCounter.get() < 100);
        });
    }

    /**
     * A video of a share that holds another video plays: the other video's page, next to it, builds its
     * view (which takes the session's one player) only once it is selected.
     */
    @Test
    @Config(shadows = AudioJobsTest.DeviceAudioTrack.class)
    public void smbVideoBesideAnotherVideoPlays() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            PreviewPagerAdapter pages = playHoliday(activity);
            ProxiedStreamSession page = (ProxiedStreamSession) pages.getCurrentLoader();
            PlaybackController2 video = (PlaybackController2) page.inner;
            LightMediaContext session = (LightMediaContext) pages.preloader.entries.get(page.mediaKey);
            assertEquals(session.proxyUrl, video.player.getCurrentMediaItem().localConfiguration.uri.toString());
        });
    }

    /** At an SMB video's first showing its Next is enabled and plays the next video; Previous goes back to the first at its start. */
    @Test
    @Config(shadows = AudioJobsTest.DeviceAudioTrack.class)
    public void smbVideoNextAndPreviousWorkAtFirstShowing() throws Exception {
        NetworkJobsTest.withSmbd(activity -> {
            PreviewPagerAdapter pages = playHoliday(activity);
            HostInput.tap(shownVideo(pages, "holiday.mp4").playerView.findViewById(R.id.exo_next), 0, null);
            PlaybackController2 next = shownVideo(pages, "short.mp4");
            NetworkJobsTest.await(() -> next.player != null && next.player.getCurrentPosition() >= 500);
            HostInput.tap(next.playerView.findViewById(R.id.exo_prev), 0, null);
            PlaybackController2 back = shownVideo(pages, "holiday.mp4");
            NetworkJobsTest.await(() -> back.player != null && back.player.isPlaying());
            assertTrue(String.valueOf(back.player.getCurrentPosition()), back.player.getCurrentPosition() < 1500);
        });
    }
}
