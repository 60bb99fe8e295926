/*
 * A background task that turns a content Uri into an archive FileNode for DecompressActivity and
 * then starts decompression. doInBackground first tries to resolve the Uri to a real path. If that
 * fails and the Uri has the content scheme, it copies the stream into a cache folder under
 * StorageUtils.appDataDir. The copy is written to a .partial file and renamed only after a
 * complete read. partialFile and archiveFile record what this task owns on disk, and the failure,
 * cancel and dead-activity paths delete them. onPostExecute clears archiveFile only once the
 * decompressor has started, leaving the file with the activity.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DecompressActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public final class ContentArchiveCopyTask extends BackgroundTask<Void, Void, FileNode> {

    /**
     * Cache entries older than one day (86,400,000 ms) are removed at the start of each copy.
     */
    private static final long CACHE_MAX_AGE_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * A copy stops with an IOException once more than 2 GiB (2,147,483,648 bytes) has been read.
     */
    private static final long MAX_EXTRACT_SIZE = 2L * 1024 * 1024 * 1024;
    private static final int BUFFER_SIZE = 512 * 1024;
    /**
     * This limits the cleaned display name. The timestamp prefix added later is not counted.
     */
    private static final int MAX_CACHE_FILE_NAME_LENGTH = 120;

    /**
     * Each callback re-reads this reference and checks the activity is alive before using it.
     */
    public final WeakReference activityRef;
    public final Uri contentUri;
    /**
     * Set while a copy is being written. Cleared once it is renamed or deleted.
     */
    public File partialFile;
    /**
     * Set to the finished copy. Cleared when deleted or when the decompressor takes over.
     */
    public File archiveFile;

    public ContentArchiveCopyTask(DecompressActivity activity, Uri contentUri) {
        this.activityRef = new WeakReference<>(activity);
        this.contentUri = contentUri;
    }

    @Override
    public final FileNode doInBackground(Void... voidParams) {
        DecompressActivity activity = (DecompressActivity) activityRef.get();
        // Returns null early if the activity is gone or the task was cancelled before any work
        // began.
        if (!ActivityUtils.isActivityAlive(activity) || cancelled) {
            return null;
        }

        try {
            // First attempt: use a direct filesystem path. An exception or an unsuccessful result
            // falls through to the copy.
            FileNode result = FileNode.fromPath(
                    MediaStoreUtils.getPathFromUri(activity, contentUri));
            if (DecompressActivity.isSuccessfulResult(result)) {
                return result;
            }
        } catch (Exception e) {
        }

        // Only content: Uris are copied. Any other scheme without a usable path gives null.
        if (contentUri != null && "content".equals(contentUri.getScheme())) {
            try {

                File copiedFile = copyContentToCache(activity, contentUri);
                // A null copy means one of these: no cache directory, no input stream, the task
                // was cancelled, or the rename failed.
                if (copiedFile == null || cancelled) {
                    deleteArchiveFile();
                    return null;
                }

                FileNode result = FileNode.fromPath(copiedFile.getPath());
                if (!DecompressActivity.isSuccessfulResult(result)) {
                    deleteArchiveFile();
                    return null;
                }
                return result;
            } catch (Exception e) {
                deletePartialFile();
                deleteArchiveFile();
            }
        }

        return null;
    }

    @Override
    public final void onCancelled() {
        deletePartialFile();
        deleteArchiveFile();
    }

    @Override
    public final void onPostExecute(FileNode result) {
        DecompressActivity activity = (DecompressActivity) activityRef.get();
        // No activity will take the cached copy, so it is deleted here.
        if (!ActivityUtils.isActivityAlive(activity)) {
            deleteArchiveFile();
            return;
        }

        activity.loadTask = null;

        try {
            if (DecompressActivity.isSuccessfulResult(result)) {
                // tempFile is set before the decompressor is built, so the activity holds the file
                // on both outcomes.
                activity.tempFile = archiveFile;

                try {
                    activity.decompressor = new DecompressProgressDialog(
                            activity,
                            activity.getString(R.string.create_decompress),
                            result);

                    if (activity.destinationPath != null) {
                        activity.decompressor.setDestinationPath(activity.destinationPath);
                    }

                    // true means decompression is running. Nulling archiveFile keeps
                    // deleteArchiveFile from removing the file the activity now uses.
                    if (activity.decompressor.start()) {

                        archiveFile = null;
                        return;
                    }

                    activity.decompressor = null;
                    activity.showErrorAndFinish();
                } catch (Exception e) {
                    activity.decompressor = null;
                    activity.showErrorAndFinish();
                }

                // Reached only when start returned false or an exception was thrown.
                deleteArchiveFile();
            } else {
                deleteArchiveFile();
                activity.showErrorAndFinish();
            }
        } catch (Exception e) {
            deleteArchiveFile();
            activity.showErrorAndFinish();
        }
    }

    public final File copyContentToCache(DecompressActivity activity, Uri sourceUri) throws IOException {
        // Without an app data directory there is no cache, so null sends doInBackground down its
        // failure path.
        if (StorageUtils.appDataDir == null) {
            return null;
        }

        File cacheDir = new File(StorageUtils.appDataDir, "decompress_content");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }

        if (!cacheDir.isDirectory()) {
            return null;
        }

        // listFiles may return null or throw. In both cases the stale-entry sweep is skipped.
        File[] children = null;
        try {
            children = cacheDir.listFiles();
        } catch (Exception e) {
        }
        if (children != null) {
            long now = System.currentTimeMillis();
            for (File child : children) {
                if (child != null) {
                    try {
                        // A file modified 25 hours ago has age 90,000,000 ms, which exceeds
                        // 86,400,000, so it is deleted; one modified 23 hours ago is kept.
                        // Leftover .partial files are removed the same way.
                        if ((now - child.lastModified()) > CACHE_MAX_AGE_MILLIS) {
                            if (child.isDirectory()) {
                                FileUtils.deleteRecursively(child, null, null);
                            } else {
                                child.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        String displayName = null;
        Cursor cursor = null;
        try {
            // Only the display name column is queried. A failed query leaves displayName null and
            // falls back below.
            cursor = activity.getContentResolver().query(
                    sourceUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    displayName = cursor.getString(index);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        // Fallback order is display name, then the Uri's last path segment, then "archive".
        if (displayName == null || displayName.length() == 0) {
            displayName = sourceUri == null ? null : sourceUri.getLastPathSegment();
            if (displayName == null || displayName.length() == 0) {
                displayName = "archive";
            }
        }

        // Path separators and other characters reserved on common filesystems become underscores,
        // so the name cannot point outside cacheDir.
        displayName = displayName
                .replace('\\', '_')
                .replace('/', '_')
                .replace(':', '_')
                .replace('*', '_')
                .replace('?', '_')
                .replace('"', '_')
                .replace('<', '_')
                .replace('>', '_')
                .replace('|', '_')
                .trim();

        // Control characters also become underscores. The result is trimmed again.
        StringBuilder safeName = new StringBuilder(displayName.length());
        for (int i = 0; i < displayName.length(); i++) {
            char c = displayName.charAt(i);
            safeName.append(Character.isISOControl(c) ? '_' : c);
        }
        displayName = safeName.toString().trim();
        // An empty result, "." or ".." becomes "archive", so the name never refers to the cache
        // folder or its parent.
        if (displayName.length() == 0 || ".".equals(displayName) || "..".equals(displayName)) {
            displayName = "archive";
        }
        // A 130-character name ending ".zip" has dotIndex 126 and a 4-character extension. It
        // keeps its first 116 characters plus ".zip", giving 120. An extension longer than 16
        // characters, or no dot after index 0, means a plain cut to 120.
        if (displayName.length() > MAX_CACHE_FILE_NAME_LENGTH) {
            int dotIndex = displayName.lastIndexOf('.');
            if (dotIndex > 0 && displayName.length() - dotIndex <= 16) {
                String extension = displayName.substring(dotIndex);
                int baseLength = MAX_CACHE_FILE_NAME_LENGTH - extension.length();
                displayName = baseLength > 0
                        ? displayName.substring(0, baseLength) + extension
                        : displayName.substring(0, MAX_CACHE_FILE_NAME_LENGTH);
            } else {
                displayName = displayName.substring(0, MAX_CACHE_FILE_NAME_LENGTH);
            }
        }

        // The millisecond prefix keeps two copies of the same name from colliding.
        File targetFile = new File(cacheDir, System.currentTimeMillis() + "_" + displayName);
        partialFile = new File(targetFile.getPath() + ".partial");
        boolean complete = false;
        // Try-with-resources closes both streams before the rename below. The output file is
        // opened even when the input is null, which is why that branch deletes it.
        try (InputStream inputStream = activity.getContentResolver().openInputStream(sourceUri);
             OutputStream outputStream = new FileOutputStream(partialFile)) {
            if (inputStream == null) {
                deletePartialFile();
                return null;
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            long totalBytes = 0;
            while (true) {
                int bytesRead = inputStream.read(buffer);
                // complete is set only on a clean end of stream. The cancel and limit exits leave
                // it false.
                if (bytesRead == -1) {
                    complete = true;
                    break;
                }
                if (cancelled) {
                    break;
                }
                totalBytes += bytesRead;
                // The limit is checked before writing, so no more than 2 GiB ever reaches the
                // partial file.
                if (totalBytes > MAX_EXTRACT_SIZE) {
                    throw new IOException("content archive exceeds cache limit");
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        }

        if (!complete || cancelled) {
            deletePartialFile();
            return null;
        }

        // The final name appears only for a fully written file. If the rename fails, the partial
        // copy is removed.
        if (!partialFile.renameTo(targetFile)) {
            deletePartialFile();
            return null;
        }

        // Ownership moves from partialFile to archiveFile, so cleanup afterwards targets the
        // finished copy.
        archiveFile = targetFile;
        partialFile = null;
        return targetFile;
    }

    /**
     * Best-effort delete that swallows exceptions and always clears the field, so repeated calls
     * do no harm.
     */
    public final void deleteArchiveFile() {
        try {
            if (archiveFile != null && archiveFile.exists()) {
                archiveFile.delete();
            }
        } catch (Exception ignored) {
        }
        archiveFile = null;
    }

    /**
     * Same pattern as deleteArchiveFile, for the unfinished copy.
     */
    public final void deletePartialFile() {
        try {
            if (partialFile != null && partialFile.exists()) {
                partialFile.delete();
            }
        } catch (Exception ignored) {
        }
        partialFile = null;
    }
}
