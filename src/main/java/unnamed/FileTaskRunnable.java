/*
 * One Runnable type carries three kinds of work, chosen by mode. It parses an external subtitle
 * and posts the resulting track list to its view. It checks that a preload proxy URL answers, then
 * posts the outcome to the main thread. It updates a progress donut. Fields are untyped and reread
 * per mode, so each constructor must pair the mode with a matching target and payload. Modes 0 and
 * 1 do blocking I/O and return results only by posting a task to a view or handler.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.jalsabex.filemanager.views.DonutProgress;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;
import com.jalsabex.filepreview.videoviewer.TrackListUpdateTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public final class FileTaskRunnable implements Runnable {
    /**
     * 0 loads a subtitle, 1 probes a URL, and any other value updates progress.
     */
    public final int mode;
    public final Object target;
    public final Object payload;
    /**
     * The track position in mode 0, the progress value in the default mode.
     */
    public final int position;

    /**
     * Progress constructor: payload is the donut, and target is the tag it must still carry when
     * the update runs.
     */
    public FileTaskRunnable(DonutProgress donutProgress, String str, int i) {
        this.mode = 2;
        this.payload = donutProgress;
        this.target = str;
        this.position = i;
    }

    @Override
    public final void run() {
        List list;
        int i = this.mode;
        boolean z = false;
        switch (i) {
            case 0:
                ExternalSubtitle externalSubtitle = (ExternalSubtitle) this.payload;
                int i4 = this.position;
                FfmpegAviFallbackView ffmpegAviFallbackView = (FfmpegAviFallbackView) this.target;
                try {
                    // Reads the subtitle text for this position and parses it under the subtitle's
                    // label.
                    List subtitles = AppHelpers.parseSubtitles(ffmpegAviFallbackView.loadSubtitleText(externalSubtitle.uri, i4), externalSubtitle.label);
                    list = subtitles;
                } catch (IOException unused) {
                    list = Collections.EMPTY_LIST;
                    int i5 = FfmpegAviFallbackView.INITIAL_STATE;
                    ffmpegAviFallbackView.post(new TrackListUpdateTask(ffmpegAviFallbackView, i4, list));
                    return;
                }
                int i52 = FfmpegAviFallbackView.INITIAL_STATE;
                ffmpegAviFallbackView.post(new TrackListUpdateTask(ffmpegAviFallbackView, i4, list));
                return;
            case 1:
                // Probes the URL by reading its first byte
                VideoPreloader videoPreloader = (VideoPreloader) this.target;
                String str = ((LightMediaContext) this.payload).proxyUrl;
                // The probe is skipped when the preloader is released, the URL is empty, or the
                // thread is interrupted. In each case false is still posted.
                if (!videoPreloader.released && !TextUtils.isEmpty(str) && !Thread.currentThread().isInterrupted()) {
                    InputStream inputStream = null;
                    HttpURLConnection openConnection = null;
                    try {
                        openConnection = (HttpURLConnection) new URL(str).openConnection();
                        // Timeouts of 1.5 s to connect and 2.5 s to read bound the wait. The
                        // single-byte range asks the server for only the first byte.
                        openConnection.setConnectTimeout(1500);
                        openConnection.setReadTimeout(2500);
                        openConnection.setRequestProperty("Range", "bytes=0-0");
                        // Stored on the preloader while the request is in flight. Cleanup clears
                        // it only if it still points at this connection, leaving any newer one in
                        // place.
                        videoPreloader.activeConnection = openConnection;
                        // Checked again after setup, so a release or interrupt in the meantime
                        // skips opening the stream.
                        if (!videoPreloader.released && !Thread.currentThread().isInterrupted()) {
                            inputStream = openConnection.getInputStream();
                            // Success means at least one byte arrived. An immediate end of stream
                            // leaves the result false.
                            if (inputStream.read() >= 0) {
                                z = true;
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception unused2) {
                            }
                        }
                        if (openConnection != null) {
                            openConnection.disconnect();
                        }
                        if (videoPreloader.activeConnection == openConnection) {
                            videoPreloader.activeConnection = null;
                        }
                    } catch (Exception unused3) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception unused4) {
                            }
                        }
                        if (openConnection != null) {
                            openConnection.disconnect();
                        }
                        if (videoPreloader.activeConnection == openConnection) {
                            videoPreloader.activeConnection = null;
                        }
                    } catch (Throwable th) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception unused5) {
                            }
                        }
                        if (openConnection != null) {
                            openConnection.disconnect();
                        }
                        if (videoPreloader.activeConnection == openConnection) {
                            videoPreloader.activeConnection = null;
                        }
                        throw th;
                    }
                }
                // Every path that finishes normally posts the outcome to the main handler.
                videoPreloader.mainHandler.post(new PreloadResultTask(this, z));
                return;
            default:
                DonutProgress donutProgress = (DonutProgress) this.payload;
                try {
                    // Only a visible donut whose tag still equals the target string is updated.
                    // Any exception during the update is ignored.
                    if (donutProgress.getVisibility() == View.VISIBLE && ((String) this.target).equals(donutProgress.getTag())) {
                        donutProgress.setProgress(this.position);
                    }
                } catch (Exception unused7) {
                }
                return;
        }
    }

    /**
     * The first int is the position and the second the mode.
     */
    public FileTaskRunnable(int i, int i2, Object obj, Object obj2) {
        this.mode = i2;
        this.target = obj;
        this.payload = obj2;
        this.position = i;
    }
}
