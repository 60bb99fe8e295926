package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import com.jalsabex.filemanager.activities.PreviewActivity;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.LightMediaContext;
import unnamed.PlaybackController2;
import unnamed.PreviewPagerAdapter;
import unnamed.ProxiedStreamSession;
import unnamed.SmbPrefetchInputStream;
import unnamed.SubtitleResult;

/** Jobs 32 and 45: an SMB video plays in the full-screen player through the video preload session. */
@RunWith(RobolectricTestRunner.class)
public class SmbVideoJobsTest {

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
            NetworkJobsTest.tapPlace(activity, "files");
            NetworkJobsTest.await(() -> BrowseJobsTest.names(activity).contains("film.mp4"));
            BrowseJobsTest.tapRow(activity, "film.mp4");
            NetworkJobsTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            PreviewPagerAdapter pages = screen.previewView.adapter;
            NetworkJobsTest.await(() -> pages.getCurrentLoader() != null);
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
}
