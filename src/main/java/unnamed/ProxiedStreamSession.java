package unnamed;

import android.content.Context;

/**
 * The preview session of a network file played through the local stream proxy: the pager sees
 * this session, which hands everything on to the wrapped session (video, audio or playlist) and,
 * once closed, removes the temporary proxy stream it was opened on. A stream that came from the
 * SMB video preloader stays: the preloader closes its own streams when it drops the video.
 */
public final class ProxiedStreamSession extends BaseMediaSession {
    public final String streamUrl;
    public final BaseMediaSession inner;
    public final FileNode fileNode;
    public final SmbFileNode smbFileNode;
    public final VideoPreloader preloader;
    public final String mediaKey;
    public final PreloadResult preloadResult;
    public boolean streamReleased;

    public ProxiedStreamSession(Context context, String streamUrl, BaseMediaSession inner, FileNode fileNode,
            SmbFileNode smbFileNode, VideoPreloader preloader, String mediaKey, PreloadResult preloadResult) {
        super(context, mediaKey);
        this.streamUrl = streamUrl;
        this.inner = inner;
        this.fileNode = fileNode;
        this.smbFileNode = smbFileNode;
        this.preloader = preloader;
        this.mediaKey = mediaKey;
        this.preloadResult = preloadResult;
    }

    @Override
    public Object createView(Context context) {
        return inner.createView(context);
    }

    /** The wrapped session's completion is reported as this session's, the one the pager holds. */
    @Override
    public void setListener(SessionListener listener) {
        super.setListener(listener);
        inner.setListener(listener == null ? null : session -> onPlaybackCompleted());
    }

    @Override
    public void activate() {
        super.activate();
        inner.activate();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        inner.deactivate();
    }

    @Override
    public void close() {
        inner.close();
        super.close();
    }

    @Override
    public void release() {
        super.release();
        // After close() the wrapped session has already released itself.
        if (!inner.released) {
            inner.release();
        }
        releaseStream();
    }

    /** Removes the temporary proxy stream once; the proxy may then stop when nothing else streams. */
    public void releaseStream() {
        if (streamReleased) {
            return;
        }
        streamReleased = true;
        if (preloader == null) {
            StreamProxyServer.removeStreamByUrl(streamUrl);
            SubtitleSearch.ensureProxyRunning(context);
        }
    }

    @Override
    public void refresh() {
        inner.refresh();
    }

    @Override
    public boolean isPlaying() {
        return inner.isPlaying();
    }

    @Override
    public boolean isFixedSize() {
        return inner.isFixedSize();
    }

    @Override
    public boolean isCacheable() {
        return inner.isCacheable();
    }

    @Override
    public boolean isZoomable() {
        return inner.isZoomable();
    }

    @Override
    public void zoomIn() {
        inner.zoomIn();
    }

    @Override
    public void zoomOut() {
        inner.zoomOut();
    }

    @Override
    public boolean move(int direction) {
        return inner.move(direction);
    }

    @Override
    public boolean canStep() {
        return inner.canStep();
    }

    @Override
    public void stepBack() {
        inner.stepBack();
    }

    @Override
    public void stepForward() {
        inner.stepForward();
    }

    @Override
    public void previous() {
        inner.previous();
    }

    @Override
    public void next() {
        inner.next();
    }

    @Override
    public boolean skipToPrevious() {
        return inner.skipToPrevious();
    }

    @Override
    public boolean skipToNext() {
        return inner.skipToNext();
    }
}
