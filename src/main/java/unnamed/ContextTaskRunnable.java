/*
 * Runs a preview's background load: it renders the file at session.path as a thumbnail and formats
 * its text, both read with the compressed flag set when the name ends in .svgz (case-insensitive).
 * It stores the results in the session under its lock, recycles the replaced bitmap and refreshes
 * the thumbnail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Background work of an SVG preview: rasterizes the file and reads its text, keeps both in the
 * session and posts the refresh of the preview.
 */
public final class ContextTaskRunnable implements Runnable {
    public final SvgThumbnailView session;
    public final Context context;
    public final int kind;

    public ContextTaskRunnable(SvgThumbnailView session, Context context, int kind) {
        this.session = session;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        String path = session.path;
        // A released session or a missing path only finishes loading; nothing is rendered or
        // stored.
        if (session.released || path == null) {
            session.finishLoading();
            return;
        }
        File file = new File(path);
        boolean compressed = path.toLowerCase(java.util.Locale.ROOT).endsWith(".svgz");
        ResultHolder raster = SvgThumbnailView.renderThumbnail(file, compressed);
        FormattedText formatted = XmlTextFormatter.formatXml(SvgThumbnailView.readTextFile(file, compressed));
        Bitmap old;
        // All four fields change together under the session's lock, so readers holding it see one
        // result; a null raster or null formatted text leaves the matching flag false.
        synchronized (session) {
            old = session.bitmap;
            session.bitmap = raster == null ? null : (Bitmap) raster.value;
            session.pending = raster != null && raster.ready;
            session.text = formatted == null ? null : formatted.text;
            session.hasPreview = formatted != null && formatted.truncated;
        }
        // The old bitmap is recycled outside the lock, and only when it was replaced and not
        // already recycled.
        if (old != null && old != session.bitmap && !old.isRecycled()) {
            old.recycle();
        }
        session.refreshThumbnail(context);
    }
}
