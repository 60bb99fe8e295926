package unnamed;

import java.util.List;

/**
 * What the SMB video preloader already knows when a video is opened: its proxy stream URL, its
 * position in the preloader's list, the subtitles found for it (SubtitleResult) and whether that
 * subtitle search has finished.
 */
public final class PreloadResult {
    public final String url;
    public final int index;
    public final List subtitles;
    public final boolean subtitlesResolved;

    public PreloadResult(String url, int index, List subtitles, boolean subtitlesResolved) {
        this.url = url;
        this.index = index;
        this.subtitles = subtitles;
        this.subtitlesResolved = subtitlesResolved;
    }
}
