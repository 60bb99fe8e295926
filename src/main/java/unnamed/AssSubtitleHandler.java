package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import io.github.peerless2012.ass.Ass;
import io.github.peerless2012.ass.AssRender;
import io.github.peerless2012.ass.AssTrack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

/**
 * Owns the libass state of one player: the library handle (made on first use), the fonts waiting
 * to be registered, the tracks by format id and the renderer. The renderer draws the track created
 * last, into a frame of the video's size scaled within the render limits.
 */
public final class AssSubtitleHandler implements Player.Listener {
    public final AssRenderLimits limits;
    public final Lazy<Ass> ass = LazyKt.lazy(Ass::new);
    /** Fonts (name, file bytes) registered with libass before the next track is created. */
    public final ArrayList<Pair<String, byte[]>> pendingFonts = new ArrayList<>();
    public final Map<String, AssTrack> tracks = new LinkedHashMap<>();
    public AssRender render;
    public AssTrack currentTrack;
    /** Set by the subtitle overlay (PlayerContainer) while it is attached, null otherwise. */
    public Object viewCallback;

    public AssSubtitleHandler(AssRenderLimits limits) {
        this.limits = limits;
    }

    /** Makes the renderer on first use. */
    public synchronized void prepare() {
        if (render == null) {
            render = ass.getValue().createRender();
        }
    }

    /** Points the renderer at the track created last. */
    public synchronized void notifyTracksChanged() {
        AssTrack last = null;
        for (AssTrack track : tracks.values()) {
            last = track;
        }
        currentTrack = last;
        if (render != null && last != null) {
            render.setTrack(last);
        }
    }

    @Override
    public synchronized void onVideoSizeChanged(VideoSize videoSize) {
        if (render != null && videoSize.width > 0 && videoSize.height > 0) {
            int[] size = limits.fit(videoSize.width, videoSize.height);
            render.setFrameSize(size[0], size[1]);
        }
    }

    public synchronized void release() {
        tracks.clear();
        pendingFonts.clear();
        currentTrack = null;
        render = null;
    }
}
