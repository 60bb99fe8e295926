/*
 * Produces thumbnails for SVG and gzip-compressed SVGZ files and manages the bitmap and preview
 * view that show them. renderThumbnail parses the file twice through size-limited streams: first
 * to reject embedded data: images, then to build the document. It then sizes a white ARGB_8888
 * bitmap with computeSvgSize and draws into it. readTextFile decodes a bounded head of the file as
 * XML text. Instance state is swapped out under the object's monitor, and any detached bitmap is
 * recycled after the lock is released.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SvgThumbnailView extends BaseMediaSession {
    public CharSequence text;
    public boolean hasPreview;
    public Bitmap bitmap;
    public DocPreviewContainer holder;
    public boolean pending;
    /**
     * Returns null when a plain file is missing or no XML text decodes from its head. For gzip
     * input, I/O failures are swallowed and decodeXml receives a null sample.
     */
    public static String readTextFile(File file, boolean gzipCompressed) {
        String str = null;
        if (!gzipCompressed) {
            ByteSample sample = file.exists() ? NameUtils.readHead(file) : null;
            DecodedXml doc = sample != null && sample.bytes != null ? XmlTextFormatter.decodeXml(sample) : null;
            if (doc == null) return null;
            str = (String) doc.text;
        } else {
            ByteSample sample = null;
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file);
                        GZIPInputStream gzip = new GZIPInputStream(fis);
                        ByteArrayOutputStream out = new ByteArrayOutputStream(1024) ) {
                    byte[] buf = new byte[4096];
                    int total = 0;
                    int read;
                    // Each read asks for at most the remaining budget, so the sample never exceeds
                    // 20480 bytes. Five 4096-byte reads fill it exactly, and a shorter stream
                    // stops at -1.
                    while (total < 20480 && (read = gzip.read(buf, 0, Math.min(buf.length, 20480 - total))) != -1) {
                        out.write(buf, 0, read);
                        total += read;
                    }
                    // Any byte left after the limit marks the sample as truncated.
                    boolean truncated = gzip.read() >= 0;
                    sample = new ByteSample(out.toByteArray(), truncated);
                } catch (IOException ignored) {
                }
            }
            DecodedXml doc = XmlTextFormatter.decodeXml(sample);
            if (doc != null) {
                str = (String) doc.text;
            }
        }
        return str;
    }
    /**
     * MAX_RASTER_PIXELS caps each side, and MAX_RASTER_BITMAP_BYTES is compared with width times
     * height. RASTER_SCREEN_COVERAGE is the largest long-to-short side ratio that
     * isAspectRatioClose accepts.
     */
    private static final float MAX_SVG_SIZE_PX = 2048f, MAX_RASTER_SIZE_PX = 512f, MAX_RASTER_PIXELS = 4096f,
            MAX_RASTER_BITMAP_BYTES = 6291456f, RASTER_SCREEN_COVERAGE = 1.25f;
    /**
     * Caps both the on-disk size of uncompressed files and the total bytes read through
     * LimitedInputStream, compressed or not.
     */
    private static final long MAX_SVG_SOURCE_BYTES = 4L * 1024 * 1024;
    /**
     * For example, 100 by 125 gives a ratio of 1.25 and passes, while 100 by 126 gives 1.26 and
     * fails. Any invalid side also fails.
     */
    public static boolean isAspectRatioClose(float width, float height) {
        if (!isValidDimension(width) || !isValidDimension(height)) {
            return false;
        }
        float larger = Math.max(width, height);
        float smaller = Math.min(width, height);
        return larger / smaller <= RASTER_SCREEN_COVERAGE;
    }
    public static boolean isValidDimension(float dimension) {
        // Zero, negative, infinite and NaN dimensions are all rejected.
        return dimension > 0f && !Float.isInfinite(dimension) && !Float.isNaN(dimension);
    }
    public static com.caverock.androidsvg.SVG parseSvgFile(File fileSource, boolean gzipCompressed)
            throws IOException, SvgParseException {
        // Two streams are opened because the pull-parser scan consumes the first one. The document
        // is parsed only if the scan does not throw for an embedded data: image.
        try (LimitedInputStream input = openSvgStream(fileSource, gzipCompressed)) {
            checkForEmbeddedImages(input);
        }
        try (LimitedInputStream input = openSvgStream(fileSource, gzipCompressed)) {
            return parseSvgStream(input);
        }
    }
    public static LimitedInputStream openSvgStream(File fileSource,
            boolean gzipCompressed) throws IOException {
        // Compressed SVGZ input has an unknown expansion size, so bound every read as it executes.
        if (fileSource.isFile() && (gzipCompressed || fileSource.length() <= MAX_SVG_SOURCE_BYTES)) {
            InputStream stream = new FileInputStream(fileSource);
            try {
                if (gzipCompressed) {
                    stream = new GZIPInputStream(stream);
                }
            } catch (IOException sniffFailure) {
                stream.close();
                throw sniffFailure;
            }
            return new LimitedInputStream(stream, MAX_SVG_SOURCE_BYTES);
        }
        // Reached for paths that are not regular files and for uncompressed files larger than
        // MAX_SVG_SOURCE_BYTES.
        Errors.fail("SVG source exceeds the preview limit");
        return null;
    }
    public static com.caverock.androidsvg.SVG parseSvgStream(LimitedInputStream input) throws SvgParseException {
        SvgDocumentParser parser = new SvgDocumentParser();
        parser.document = null;
        parser.currentElement = null;
        parser.ignoring = false;
        parser.inMetadata = false;
        parser.metadataTag = null;
        parser.metadataText = null;
        parser.inStyle = false;
        parser.styleText = null;
        // Sniffing relies on mark and reset, so a stream without mark support is buffered first.
        InputStream stream = input.markSupported() ? input : new BufferedInputStream(
                input);
        try {
            // Two bytes are peeked as a little-endian value and the stream is rewound. A match
            // with GZIP_MAGIC adds another decompression layer. An I/O error while sniffing is
            // ignored, and parsing proceeds on the stream as it is.
            stream.mark(3);
            int magic = stream.read();
            magic += stream.read() << 8;
            stream.reset();
            if (magic == GZIPInputStream.GZIP_MAGIC) {
                stream = new BufferedInputStream(new GZIPInputStream(stream));
            }
        } catch (IOException ignored) {
        }
        try {
            // The stream is closed whether or not parse throws, and a failure to close is only
            // logged.
            stream.mark(4096);
            parser.parse(stream, false);
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                Log.e("SVGParser", "Exception thrown closing input stream");
            }
        }
        return parser.document;
    }
    public static void checkForEmbeddedImages(LimitedInputStream input) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
            parser.setInput(input, null);

            int eventType = parser.getEventType();
            // With namespace processing on, getName and getAttributeName return local names, so
            // both href and xlink:href match. Any image element whose trimmed href starts with
            // data:, in any letter case, aborts the scan.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attr = parser.getAttributeValue(i);
                        String attrName = parser.getAttributeName(i);
                        if ("href".equals(attrName) && attr != null && attr.trim().regionMatches(true, 0, "data:", 0, 5)) {
                            throw new IOException("Embedded raster SVG images are not previewed");
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML is reported but not thrown, so parseSvgFile still runs the second pass
            // and the SVG parser decides.
            Log3.report("Invalid SVG XML", e);
        }
    }
    public static ResultHolder renderThumbnail(File fileSource,
            boolean gzipCompressed) {
        // Returns null for a missing file, an unusable size, or any exception or OutOfMemoryError.
        // In the failure cases a partly drawn bitmap is recycled.
        if (!fileSource.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            com.caverock.androidsvg.SVG svg = parseSvgFile(fileSource, gzipCompressed);
            FormattedText size = computeSvgSize(svg);
            Point point = size == null ? null : (Point) size.point;
            if (point == null || point.x <= 0 || point.y <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill goes down before rendering, so transparent parts of the SVG appear
            // white in the thumbnail.
            canvas.drawColor(Color.WHITE);
            svg.renderToCanvas(canvas, new RectF(0f, 0f, point.x, point.y));
            ResultHolder result = new ResultHolder();
            result.value = bitmap;
            result.ready = size.tight;
            return result;
        } catch (Exception | OutOfMemoryError ignored) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return null;
        }
    }
    public static FormattedText computeSvgSize(
            com.caverock.androidsvg.SVG svg) {
        if (svg == null) {
            return null;
        }
        float intrinsicWidth;
        float intrinsicHeight;
        if (SvgDocumentParser.isEmpty(svg)) {
            Log2.print("SVG document is empty");
            return null;
        }
        intrinsicWidth = svg.getDocumentWidth();
        if (SvgDocumentParser.isEmpty(svg)) {
            Log2.print("SVG document is empty");
            return null;
        }
        intrinsicHeight = svg.getDocumentHeight();
        boolean hasIntrinsicSize = isValidDimension(intrinsicWidth) && isValidDimension(intrinsicHeight);
        RectF viewBox = null;
        if (SvgDocumentParser.isEmpty(svg)) {
            Log2.print("SVG document is empty");
            return null;
        }
        RectF vb = svg.getDocumentViewBox();
        if (vb != null) {
            viewBox = new RectF(vb);
        }
        // The size falls back from the document width and height to the viewBox size, and then to
        // 512 by 512.
        if (!hasIntrinsicSize && viewBox != null
                && isValidDimension(viewBox.width())
                && isValidDimension(viewBox.height())) {
            intrinsicWidth = viewBox.width();
            intrinsicHeight = viewBox.height();
        }
        if (!isValidDimension(intrinsicWidth) || !isValidDimension(intrinsicHeight)) {
            intrinsicWidth = MAX_RASTER_SIZE_PX;
            intrinsicHeight = MAX_RASTER_SIZE_PX;
        }
        float dimensionRatio = 1f;
        // Worked example: 8000 by 2000 gives a ratio of min(1, 0.512, 2.048) = 0.512, so the size
        // is 4096 by 1024. Its 4,194,304 pixels are under the cap. For 4000 by 4000 the ratio
        // stays 1, but 16,000,000 exceeds 6,291,456, so the ratio becomes sqrt(0.393216) ≈ 0.627
        // and the size 2508 by 2508.
        if (intrinsicWidth > MAX_RASTER_PIXELS || intrinsicHeight > MAX_RASTER_PIXELS) {
            dimensionRatio = Math.min(
                    1f, Math.min(MAX_RASTER_PIXELS / intrinsicWidth, MAX_RASTER_PIXELS / intrinsicHeight));
        }
        double bitmapBytes = (double) intrinsicWidth * intrinsicHeight * dimensionRatio * dimensionRatio;
        if (bitmapBytes > MAX_RASTER_BITMAP_BYTES) {
            dimensionRatio = (float) (dimensionRatio * Math.sqrt(MAX_RASTER_BITMAP_BYTES / bitmapBytes));
        }
        // Keep at least one pixel along the longer side.
        float maxRatio = Math.max(dimensionRatio, 1f / Math.max(intrinsicWidth, intrinsicHeight));
        int w = Math.max(1, (int) Math.floor(intrinsicWidth * maxRatio));
        int h = Math.max(1, (int) Math.floor(intrinsicHeight * maxRatio));
        // The result is tight when the intrinsic size is valid, its longer side is at most 512 and
        // its ratio at most 1.25. It is also tight when there is no intrinsic size but a valid
        // viewBox with longer side at most 2048 and ratio at most 1.25. For example, 400 by 350 is
        // tight, while 400 by 300 has a ratio of 1.33 and is not.
        boolean tight = (hasIntrinsicSize
                && Math.max(intrinsicWidth, intrinsicHeight) <= MAX_RASTER_SIZE_PX
                && isAspectRatioClose(intrinsicWidth, intrinsicHeight))
                || (!hasIntrinsicSize && viewBox != null
                && isValidDimension(viewBox.width())
                && isValidDimension(viewBox.height())
                && Math.max(viewBox.width(), viewBox.height()) <= MAX_SVG_SIZE_PX
                && isAspectRatioClose(viewBox.width(), viewBox.height()));
        return new FormattedText(new Point(w, h), tight);
    }
    public final void releaseBitmap() {
        Bitmap retained;
        synchronized (this) {
            // The bitmap is detached under the lock and recycled after it is released, so no
            // synchronized reader still holds a reference to a recycled bitmap.
            retained = bitmap;
            bitmap = null;
            text = null;
            pending = false;
        }
        if (retained != null && !retained.isRecycled()) {
            retained.recycle();
        }
    }
    public final void refreshThumbnail(Context render) {
        // When the inherited replaceNullActivity flag is set, only the bitmap state is released
        // and nothing is scheduled.
        if (replaceNullActivity) {
            releaseBitmap();
            return;
        }
        Activity activity = ActivityUtils.findActivity(render);
        // A missing or dead activity releases the bitmap and ends loading without rendering.
        // Otherwise TaskRunnable5 runs on the UI thread.
        if (!ActivityUtils.isAlive(activity)) {
            releaseBitmap();
            finishLoading();
            return;
        }
        activity.runOnUiThread(new TaskRunnable5(this, render, 6));
    }

    @Override
    public final void reset() {
        super.reset();
        Bitmap bitmap;
        DocPreviewContainer tempView;
        synchronized (this) {
            bitmap = this.bitmap;
            this.bitmap = null;
            text = null;
            pending = false;
            tempView = holder;
            holder = null;
        }
        // The holder's image, text, caption, flags and label are cleared outside the lock. The
        // bitmap is recycled last, once the image view no longer shows it.
        if (tempView != null) {
            tempView.imageView.setImageBitmap(null);
            tempView.docView.setText(null);
            tempView.docView.setIsSizeTooLong(false);
            tempView.caption = null;
            tempView.sizeTooLong = false;
            tempView.hasBitmap = false;
            tempView.label.setVisibility(View.GONE);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final ScrollableLayout createView(Context context) {
        holder = new DocPreviewContainer(context);
        beginLoading();
        // beginLoading is paired with cancelLoading when submitTask reports that the task was not
        // accepted.
        if (!submitTask(new ContextTaskRunnable(this, context, 2))) {
            cancelLoading();
        }
        return holder;
    }

    public SvgThumbnailView(Context context, String path) {
        super(context, path);
    }
}
