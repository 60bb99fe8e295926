/*
 * Extracts the entries of an ArchiveReader into files under a path taken from the receiver node,
 * or in dry-run mode only walks them to total their sizes. mergeNodes drives each run: it pulls
 * entries one at a time, filters and validates each name against the target path, records it in a
 * ZipSizeTracker, and then either streams the data into a file or reads it through copyEntryData.
 * The reader is closed and set to null at the end of every call, so it must be assigned again
 * before the next run. On failure or cancellation, helper.cleanup is called.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

public final class ArchiveExtractTask implements TreeEditCallback {
  /**
   * Source of entries and their data; mergeNodes closes it and clears it whatever the outcome.
   */
  public ArchiveReader reader;
  /**
   * Maps entry names to output files through resolveFile, and is told to cleanup when a run fails
   * or is cancelled.
   */
  public ExtractionHelper helper;

  @Override
  public final void addEntry(ArrayList list, LocalFileNode node, String name, int index, AbstractTask2 first, AbstractTask2 second) {
  }

  @Override
  public final void mergeNodes(final LocalFileNode parent, final LocalFileNode receiver, final String s, final DecompressTask progress, final DecompressTask copyCallback) throws IOException {
    final ExtractionHelper helper = this.helper;
    try {
      final String fileName = ArmInstructions.getPath(receiver);
      // This IOException is caught by the generic handler below, so cleanup runs before it is
      // rethrown.
      if (this.reader == null || TextUtils.isEmpty(fileName)) {
        throw new IOException(ResourceHelper.getStringRes(R.string.error_bad_file));
      }
      final ZipSizeTracker create = ZipSizeTracker.create(parent, fileName);
      Entry l = this.reader.getNextEntry();
      boolean dryRun = false;
      // Any exception while reading the flag, such as from a null copyCallback, leaves dryRun
      // false.
      try {
        dryRun = copyCallback.dryRun;
      } catch (Exception ignored) {
      }
      if (dryRun) {
        // Only walk the entries and count their data, nothing is written.
        while (l != null) {
          if (progress.cancelled) {
            throw new InterruptedIOException("cancelled");
          }
          // A skipped entry is not recorded, but its data is still read by copyEntryData below.
          if (!ArmInstructions.shouldSkipEntry(l.getName())) {
            this.checkSupported(l);
            final String name = l.getName();
            ExtractionHelper.validateEntryPath(fileName, name);
            final long size = l.getSize();
            create.addEntry(size, l.getName(), l.isDirectory());
            // Only files with a non-negative size add to the total; directories and negative sizes
            // add nothing.
            if (!l.isDirectory() && size >= 0L) {
              try {
                copyCallback.addSize(size);
              } catch (Exception ignored) {
              }
            }
          }
          this.copyEntryData(progress, create);
          l = this.reader.getNextEntry();
        }
        return;
      }
      while (l != null) {
        if (progress.cancelled) {
          throw new InterruptedIOException("cancelled");
        }
        // In a real run, skipped entries move on without reading their data.
        if (ArmInstructions.shouldSkipEntry(l.getName())) {
          l = this.reader.getNextEntry();
          continue;
        }
        this.checkSupported(l);
        final String name = l.getName();
        ExtractionHelper.validateEntryPath(fileName, name);
        create.addEntry(l.getSize(), name, l.isDirectory());
        l.getName();
        final File b2 = helper.resolveFile(fileName, l.getName());
        // The parent is created for both files and directories, so an entry can be written even
        // when the archive lists no entry for its directory.
        ArmInstructions.ensureDirectory(b2.getParentFile());
        if (l.isDirectory()) {
          ArmInstructions.ensureDirectory(b2);
          if (progress.cancelled) {
            throw new InterruptedIOException("cancelled");
          }
          l = this.reader.getNextEntry();
          continue;
        }
        // Cancellation found here cleans up and returns normally, instead of throwing like the
        // other checks.
        if (progress.cancelled) {
          helper.cleanup();
          return;
        }
        final FileOutputStream fos = new FileOutputStream(b2);
        // Try-with-resources closes the EntryOutputStream after each entry, even if the copy
        // throws.
        try (EntryOutputStream os = new EntryOutputStream(create, fos)) {
          FileUtils.copyStream(this.reader, os, copyCallback, progress);
        }
        l = this.reader.getNextEntry();
      }
    } catch (InterruptedIOException ex) {
      helper.cleanup();
      if (!progress.cancelled) {
        throw ex;
      }
    } catch (Exception ex) {
      helper.cleanup();
      throw sneakyThrow(ex);
    } finally {
      // Runs on every exit, so a second call without a new reader fails with the bad-file error.
      ArmInstructions.closeQuietly(this.reader);
      this.reader = null;
    }
  }

  @Override
  public final boolean accepts(final FileNode fileItem) {
    return false;
  }

  /**
   * Reads the current entry's data in 512 KiB chunks until read returns -1, passing each chunk's
   * byte count to the tracker; cancellation before or after any chunk throws
   * InterruptedIOException instead of returning.
   */
  public final void copyEntryData(DecompressTask progress, ZipSizeTracker tracker) throws IOException {
    byte[] buffer = new byte[1024 * 512];
    int bytesRead;
    while (!progress.cancelled) {
      if ((bytesRead = this.reader.read(buffer)) == -1) {
        return;
      }
      tracker.consume(bytesRead);
      if (progress.cancelled) {
        throw new InterruptedIOException("cancelled");
      }
    }
    throw new InterruptedIOException("cancelled");
  }

  /**
   * An entry the reader cannot decode is only logged; the caller still processes it.
   */
  public final void checkSupported(Entry entry) {
    if (!reader.canReadEntryData(entry)) {
      LogHelper.log("Unsupported archive entry: ", entry.getName());
    }
  }

  /**
   * Throws any Throwable as is, without the compiler requiring it to be declared; the
   * RuntimeException return type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
