package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.docFileViewer.DocFileView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Preview of a text file: its text, decoded by its byte order mark or content, in a scrolling
 * text page. Files over {@link #MAX_TEXT_BYTES} show their beginning only.
 */
public class TextLoader extends BaseMediaSession {

    /** Bytes of a file that are read for display (1 MiB). */
    public static final int MAX_TEXT_BYTES = 1024 * 1024;

    /** Set when the file could not be read; shown instead of the text. */
    public CharSequence errorText;

    /** Set once the session is released; a late result is then not shown. */
    public volatile boolean pending;

    public DocFileView view;

    public TextLoader(Context context, String path) {
        super(context, path);
    }

    @Override
    public Object createView(Context context) {
        DocFileView view = (DocFileView) LayoutInflater.from(context).inflate(R.layout.doc_view_container, null);
        this.view = view;
        beginLoading();
        if (!submitTask(() -> load(context, view))) {
            endLoading();
        }
        return view;
    }

    /** Reads the text in the background and shows it on the main thread. */
    public void load(Context context, DocFileView view) {
        byte[] bytes;
        boolean truncated;
        // The path names a local file or a remote one (the stream proxy's http URL, webdav://).
        try (InputStream in = FileNode.fromPath(path).openInput()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (out.size() <= MAX_TEXT_BYTES && (read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            truncated = out.size() > MAX_TEXT_BYTES;
            bytes = Arrays.copyOf(out.toByteArray(), Math.min(out.size(), MAX_TEXT_BYTES));
        } catch (Exception e) {
            errorText = context.getString(R.string.error_in_loading);
            post(new BackgroundTask2(this, view, context, 0));
            return;
        }
        CharSequence text = formatText(MiscUtils.decodeBytesToString(bytes));
        boolean sizeTooLong = truncated;
        post(() -> {
            if (!released && view.getParent() != null) {
                view.setIsSizeTooLong(sizeTooLong);
                view.setText(text);
            }
            endLoading();
        });
    }

    /** The text to show for the decoded file content. */
    public CharSequence formatText(String text) {
        return text == null ? "" : text;
    }

    @Override
    public boolean isZoomable() {
        return view != null;
    }

    @Override
    public void zoomIn() {
        if (view != null) {
            view.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (view != null) {
            view.zoomOut();
        }
    }

    @Override
    public void release() {
        pending = true;
        super.release();
    }

    @Override
    public void reset() {
        super.reset();
        view = null;
    }
}
