/*
 * Creates an archive: execute packs sources into targetFile using the archiver chosen by
 * archiveFormat, passing destination, compressionLevel, cancelToken and progress through. onStart
 * submits a SourceScanRunnable over the same sources to the application's fixed executor. onFinish
 * asks the media scanner to index the finished archive. onCancel, and any failure while packing,
 * remove partially written output. Setup problems surface as AccessException with a localized
 * message.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

public final class FileOperationTask implements Task {
    public ArrayList sources;
    public AbstractTask2 cancelToken;
    public Context context;
    public AbstractTask2 progress;
    public String destination;
    public int archiveFormat;
    public int compressionLevel;
    public LocalFileNode targetFile;
    public boolean failed;

    @Override
    public void onStart() {
        // Submission errors are swallowed, so starting never throws.
        try {
            FileManagerApplication.fixedExecutor.execute(
                    new SourceScanRunnable(this.sources, this.progress, this.cancelToken));
        }
        catch (Exception exception) {
            // ignored
        }
    }

    @Override
    public void onFinish() {
        Context context = this.context;
        LocalFileNode target = this.targetFile;
        AbstractTask2 cancelToken = this.cancelToken;
        // No scan is requested for a cancelled run, a missing targetFile, or a target that does
        // not exist.
        if (cancelToken != null && cancelToken.cancelled) {
            return;
        }
        if (target == null) {
            return;
        }
        try {
            if (!target.isExists()) {
                return;
            }
            String path = null;
            try {
                path = target.path;
            } catch (Exception exception) {}

            if (context != null && !TextUtils.isEmpty(path)) {
                try {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                } catch (Exception exception) {}
            }
        } catch (Exception exception) {
            // ignored
        }
    }

    @Override
    public void execute() throws IOException, AccessException {
        LocalFileNode target = this.targetFile;
        TreeEditCallback compressor = null;
        ArrayList sources = this.sources;

        // 0 selects ZipArchiver and 1 AlternateFormatArchiver; any other value leaves compressor
        // null and is rejected below.
        switch (this.archiveFormat) {
            case 0: { compressor = new ZipArchiver(); break; }
            case 1: { compressor = new AlternateFormatArchiver(); break; }
        }

        if (compressor == null)
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_option_not_surport));

        if (sources.isEmpty() || target == null) {
            this.failed = true;
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        }

        // failed is set before refusing an existing target, so a later cleanupPartial will not
        // delete a file this task did not create.
        if (target.isExists()) {
            this.failed = true;
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
        }

        // refuse to write the archive into one of its own source directories
        if (target.file != null) {
            String canonicalDest = target.file.getCanonicalPath();
            for (int i = 0, n = sources.size(); i < n; i++) {
                FileNode item = (FileNode) sources.get(i);
                if (item instanceof LocalFileNode) {
                    boolean directory;
                    try {
                        directory = item.directory;
                    } catch (Exception e) {
                        Log3.i("Cannot inspect archive source", e);
                        return;
                    }
                    if (directory) {
                        LocalFileNode lf = (LocalFileNode) item;
                        if (lf.file != null) {
                            String c = lf.file.getCanonicalPath();
                            // The trailing separator keeps sibling prefixes apart: source
                            // /data/docs becomes /data/docs/, which matches /data/docs/a.zip but
                            // not /data/docs2/a.zip.
                            if (!c.endsWith(File.separator)) c = StringUtils.concat(c, File.separator);
                            if (canonicalDest.startsWith(c))
                                throw new AccessException(ResourceHelper.getStringRes(R.string.error_cant_dest_child));
                        }
                    }
                }
            }
        }

        try {
            compressor.addEntry(sources, target, this.destination, this.compressionLevel, this.cancelToken, this.progress);
            // A cancellation seen after packing becomes an InterruptedIOException, so the catch
            // below removes the partial archive before rethrowing.
            if (this.cancelToken != null && this.cancelToken.cancelled) throw new InterruptedIOException("cancelled");
        } catch (Exception e) {
            cleanupPartial();
            throw e;
        }
    }

    /**
     * Deletes the target only when it exists and failed is false. It tries the node's own delete
     * first and falls back to File.delete if the file remains. All errors are ignored, so cleanup
     * never replaces the exception being rethrown.
     */
    public void cleanupPartial() {
        LocalFileNode target = this.targetFile;
        try {
            if (!this.failed && target != null && target.isExists()) {
                try {
                    target.delete(null, null);
                } catch (Exception ignored) {}
                if (target.isExists()) {
                    File file = target.file;
                    if (file != null && file.exists()) file.delete();
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onCancel() {
        cleanupPartial();
    }
}
