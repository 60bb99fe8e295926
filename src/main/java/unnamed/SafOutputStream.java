/*
 * Writes to a staged SAF document and publishes it under fileName in the parent folder when
 * closed. The write methods forward to the wrapped stream after ensureOpen. close shuts the stream
 * and then runs commit, which either renames the staged document into place or, when destDoc
 * exists, moves it to a random backup name, renames the staged document and deletes the backup.
 * Any uncommitted staged document is deleted; discard always deletes it. Errors are merged with
 * suppressed causes and rethrown unchecked.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class SafOutputStream extends OutputStream implements Closeable2 {
  public final SafFile provider;
  public OutputStream stream;
  public final TaggedValueHolder parentDoc;
  public final TaggedValueHolder stagedDoc;
  public final TaggedValueHolder destDoc;
  public final String fileName;
  public boolean closed;
  public boolean committed;

  public SafOutputStream(
      SafFile provider,
      OutputStream stream,
      TaggedValueHolder parentDoc,
      TaggedValueHolder stagedDoc,
      TaggedValueHolder destDoc,
      String fileName
  ) {
    this.provider = provider;
    this.stream = stream;
    this.parentDoc = parentDoc;
    this.stagedDoc = stagedDoc;
    this.destDoc = destDoc;
    this.fileName = fileName;
  }

  @Override
  public void write(int value) throws IOException {
    ensureOpen();
    final OutputStream stream = this.stream;
    stream.write(value);
  }

  @Override
  public void write(byte[] data, int offset, int count) throws IOException {
    ensureOpen();
    final OutputStream stream = this.stream;
    stream.write(data, offset, count);
  }

  @Override
  public void flush() throws IOException {
    ensureOpen();
    final OutputStream stream = this.stream;
    stream.flush();
  }

  @Override
  public void close() {
    // Runs only once; later calls do nothing.
    if (closed) {
      return;
    }
    closed = true;
    IOException error = null;
    final OutputStream stream = this.stream;
    if (stream != null) {
      try {
        stream.close();
      } catch (Exception exception) {
        error = (exception instanceof IOException io) ? io : new IOException(exception);
      } finally {
        // The stream is cleared even when closing it fails, so later writes are rejected by
        // ensureOpen.
        this.stream = null;
      }
    }
    // Commits only when the stream closed cleanly, so a partly written document is never moved
    // into place.
    if (error == null) {
      try {
        commit();
      } catch (Exception exception) {
        error = (exception instanceof IOException io) ? io : new IOException(exception);
      }
    }
    // A failed or skipped commit leaves committed false, so the staged document is removed. A
    // removal failure becomes the error, or is added as suppressed to the first one.
    if (!committed) {
      IOException cleanup = SafFile.deleteIfExists(stagedDoc)
          ? null : new IOException("Unable to remove staged SAF document");
      if (cleanup != null) {
        if (error == null) {
          error = cleanup;
        } else {
          error.addSuppressed(cleanup);
        }
      }
    }
    if (error != null) {
      // Lets a checked IOException escape a close method that declares no exception.
      throw sneakyThrow(error);
    }
  }

  @Override
  public void discard() {
    if (closed) {
      return;
    }
    closed = true;
    IOException error = null;
    final OutputStream stream = this.stream;
    if (stream != null) {
      try {
        stream.close();
      } catch (Exception exception) {
        error = (exception instanceof IOException io) ? io : new IOException(exception);
      } finally {
        this.stream = null;
      }
    }
    // The staged document is always removed. A stream-close error takes precedence over a removal
    // failure.
    IOException cleanup = SafFile.deleteIfExists(stagedDoc)
        ? null : new IOException("Unable to remove staged SAF document");
    if (error != null) {
      if (cleanup != null) {
        error.addSuppressed(cleanup);
      }
      throw sneakyThrow(error);
    }
    if (cleanup != null) {
      throw sneakyThrow(cleanup);
    }
  }

  public void commit() {
    final Context context = (Context) stagedDoc.primary;
    // Looks up the folder's current child with the target name to detect changes made during the
    // staged write.
    final TaggedValueHolder existingTarget = parentDoc.findChildByName(fileName);
    // With no existing destination, the commit fails if a document with that name appeared in the
    // meantime.
    if (destDoc == null) {
      if (SafFile.exists(existingTarget)) {
        Log2.fail("SAF destination appeared during staged write");
        return;
      }
      if (!stagedDoc.rename(fileName)) {
        Log2.fail("Unable to commit staged SAF document");
        return;
      }
      // Reads back the display name after renaming. A result that differs from fileName counts as
      // a failure.
      if (!TextUtils.equals(
          fileName,
          AppHelpers.queryString(context, (Uri) stagedDoc.secondary, DocumentsContract.Document.COLUMN_DISPLAY_NAME))) {
        Log2.fail("SAF provider changed the destination name");
        return;
      }
      committed = true;
      provider.applyDocument(stagedDoc);
    } else {
      // The folder's current child with that name must still be destDoc's URI.
      if (existingTarget != null && !((Uri) destDoc.secondary).equals(existingTarget.secondary)) {
        Log2.fail("SAF destination changed during staged write");
        return;
      }
      // Moving the old document to a unique backup name keeps it until the new one is in place.
      final String backupName = ".fileone-backup-" + UUID.randomUUID() + ".tmp";
      if (!destDoc.rename(backupName)) {
        Log2.fail("Unable to preserve existing SAF destination");
        return;
      }
      // If the staged rename fails, the backup is renamed back to fileName.
      if (!stagedDoc.rename(fileName)) {
        IOException error = new IOException("Unable to commit staged SAF document");
        if (!destDoc.rename(fileName)) {
          error.addSuppressed(new IOException("Unable to restore SAF destination"));
        }
        throw sneakyThrow(error);
      }
      if (!TextUtils.equals(
          fileName,
          AppHelpers.queryString(context, (Uri) stagedDoc.secondary, DocumentsContract.Document.COLUMN_DISPLAY_NAME))) {
        // On a name mismatch, the staged document is deleted and the backup restored. Any failed
        // step is recorded as suppressed.
        IOException error =
            new IOException("SAF provider changed the destination name");
        boolean removedStaging = SafFile.deleteIfExists(stagedDoc);
        boolean restored = destDoc.rename(fileName);
        if (!removedStaging || !restored) {
          error.addSuppressed(new IOException("Unable to restore SAF destination"));
        }
        throw sneakyThrow(error);
      }
      // committed is set before the backup is deleted. If that deletion fails but rollback
      // succeeds, committed returns to false and destDoc is applied again.
      committed = true;
      provider.applyDocument(stagedDoc);
      if (!SafFile.deleteIfExists(destDoc)) {
        IOException error = new IOException("Unable to remove SAF backup");
        if (!SafFile.deleteIfExists(stagedDoc) || !destDoc.rename(fileName)) {
          error.addSuppressed(new IOException("Unable to roll back SAF replacement"));
        } else {
          committed = false;
          provider.applyDocument(destDoc);
        }
        throw sneakyThrow(error);
      }
    }
  }

  public void ensureOpen() {
    // Also rejects writes after close has cleared the stream.
    if (closed || stream == null) {
      Log2.fail("SAF output stream is closed");
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
