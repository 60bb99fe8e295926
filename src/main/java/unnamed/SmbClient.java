/*
 * Each listing, stat, open and rename method calls ensureOpen, resolves its URL through toSmbFile,
 * and times the work from System.nanoTime. Outcomes are reported as ok or error through
 * recordOperation or FileUtils2.elapsedNanos. IOExceptions are rethrown unchanged, while
 * RuntimeExceptions go through FocusFinder2.wrap before being thrown. Results come back as
 * FileInfo records, ScanOption share entries, a prefetching stream, a random-access reader or an
 * SmbWriter over an SmbOutputFile. The closed flag is the only mutable state, and it is shared by
 * all of these methods.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/*
 * SMB client restricted to the host and share of its root URL.
 */
public final class SmbClient implements Closeable {
  /**
   * Never null after construction, because a null argument is replaced by ClientOptions.DEFAULT.
   */
  public final ClientOptions options;
  /**
   * Scope for every path resolved by toSmbFile, and the target used when a null URL is given.
   */
  public final SmbUrl root;
  public final SmbCredentials session;
  /**
   * Set by close and checked by ensureOpen; nothing here clears it, so a closed client cannot be
   * reopened.
   */
  public boolean closed;

  public SmbClient(SmbUrl smbUrl, SmbCredentials config, ClientOptions clientOptions) {
    this.root = smbUrl;
    this.session = config;
    this.options = clientOptions == null ? ClientOptions.DEFAULT : clientOptions;
  }

  /**
   * Called first by the listing, stat, open and rename methods, so a closed client reports an I/O
   * error through Log2.throwIo before any SMB file is resolved.
   */
  public final void ensureOpen() {
    if (closed) {
      Log2.throwIo("SmbClient is closed");
    }
  }

  /**
   * Examples: "docs//" becomes "docs", "/" stays "/" because the loop needs more than one
   * character, and null becomes "".
   */
  public static String trimTrailingSlashes(String str) {
    if (str == null) {
      return "";
    }
    while (str.length() > 1 && str.endsWith("/")) {
      str = StringUtil.trimEnd(1, str, 0);
    }
    return str;
  }

  /**
   * Resolves a URL to an SmbFile built with this client's credentials and options after checking
   * it against root; a null URL means the root itself.
   */
  public final SmbFile toSmbFile(SmbUrl smbUrl) {
    SmbUrl target;
    if (smbUrl == null) {
      target = this.root;
    } else {
      target = smbUrl;
    }
    String rootHost = (String) this.root.host;
    String host = (String) target.host;
    // Hosts compare case-insensitively under Locale.US, so "NAS" and "nas" match, and two null
    // hosts also count as equal.
    if (!Objects.equals(rootHost == null ? null : rootHost.toLowerCase(Locale.US), host == null ? null : host.toLowerCase(Locale.US))) {
      Log2.throwIo("SMB path is outside the client scope");
      return null;
    }
    String rootShare = (String) this.root.share;
    if (rootShare != null) {
      String share = (String) target.share;
      Locale locale = Locale.US;
      if (!Objects.equals(rootShare.toLowerCase(locale), share == null ? null : share.toLowerCase(locale))) {
        Log2.throwIo("SMB path is outside the client scope");
        return null;
      }
    }
    return new SmbFile((String) target.url, this.session, this.options);
  }

  /**
   * Maps the attribute type to a FileInfo type code: 1 to 2, 2 to 3, 3 to 6, 4 to 4 for a
   * directory or 5 otherwise, and any other value to 7.
   */
  public static int fileType(SmbFile smbFile) {
    int kind = smbFile.getAttributes().type;
    if (kind == 1) {
      return 2;
    }
    if (kind == 2) {
      return 3;
    }
    if (kind != 3) {
      if (kind == 4) {
        return smbFile.getAttributes().isDirectory ? 4 : 5;
      }
      return 7;
    }
    return 6;
  }

  /**
   * Builds a FileInfo from the file's attributes, re-parsing its URL and stripping trailing
   * slashes from its name.
   */
  public static FileInfo toFileInfo(SmbFile smbFile) throws NotFoundException {
    String url = smbFile.url;
    // A missing file raises NotFoundException naming the URL instead of producing an empty record.
    if (!smbFile.getAttributes().exists) {
      throw new NotFoundException("SMB path not found: ".concat(url));
    }
    int type = fileType(smbFile);
    return new FileInfo(
        SmbUrl.parse(url), trimTrailingSlashes(smbFile.getName()), type, smbFile.getAttributes().accessTime, smbFile.getAttributes().lastModifiedMs, smbFile.getAttributes().size, smbFile.getAttributes().isHidden, !smbFile.getAttributes().writable, smbFile.getAttributes().accessTime, smbFile.getAttributes().changeTime, smbFile.getAttributes().attributes);
  }

  /**
   * Runs any action with the same timing and ok/error recording as the named operations, always
   * passing -1 as the count.
   */
  public final void runOperation(String operation, String category, SmbUrl smbUrl, SmbAction smbAction) throws IOException {
    long startNanos = System.nanoTime();
    try {
      smbAction.run();
      recordOperation(operation, category, smbUrl, startNanos, "ok", null, -1);
    } catch (IOException e) {
      recordOperation(operation, category, smbUrl, startNanos, "error", e, -1);
      throw e;
    } catch (RuntimeException e2) {
      recordOperation(operation, category, smbUrl, startNanos, "error", e2, -1);
      throw FocusFinder2.wrap(e2);
    }
  }

  public final void recordOperation(String operation, String category, SmbUrl smbUrl, long startNanos, String status, Exception error, int count) {
    FileUtils2.elapsedNanos(startNanos);
  }

  /**
   * Lists a directory's children as FileInfo entries and records the entry count on success.
   */
  public final ArrayList listFiles(SmbUrl smbUrl, ListRequest listMode) throws IOException {
    ensureOpen();
    long startNanos = System.nanoTime();
    try {
      SmbFile directory = toSmbFile(smbUrl);
      // With showAll, every child is listed; otherwise a ConfigValue(16) filter is passed to
      // listFiles.
      SmbFile[] children = listMode.showAll ? directory.listFiles(null) : directory.listFiles(new ConfigValue(16));
      ArrayList arrayList = new ArrayList(children == null ? 0 : children.length);
      // A null child array gives an empty list, and null children are skipped; a child that no
      // longer exists makes toFileInfo throw, which fails the whole listing.
      if (children != null) {
        for (SmbFile smbFile : children) {
          if (smbFile != null) {
            arrayList.add(toFileInfo(smbFile));
          }
        }
      }
      recordOperation("list", "list", smbUrl, startNanos, "ok", null, arrayList.size());
      return arrayList;
    } catch (IOException e) {
      recordOperation("list", "list", smbUrl, startNanos, "error", e, -1);
      throw e;
    } catch (RuntimeException e2) {
      recordOperation("list", "list", smbUrl, startNanos, "error", e2, -1);
      throw FocusFinder2.wrap(e2);
    }
  }

  public final ArrayList listShares(String url) throws IOException {
    ensureOpen();
    // Only the host of url is kept, so the listing targets the server root with no share and an
    // empty path, and toSmbFile still checks that host against root.
    String host = (String) SmbUrl.parse(url).host;
    SmbUrl smbUrl = new SmbUrl(SmbUrl.buildUrl(host, null, "", true), host, null, "");
    long startNanos = System.nanoTime();
    try {
      SmbFile server = toSmbFile(smbUrl);
      SmbFile[] shares = server.listFiles(null);
      ArrayList arrayList = new ArrayList(shares == null ? 0 : shares.length);
      if (shares != null) {
        for (SmbFile smbFile : shares) {
          if (smbFile != null) {
            // Entries whose fileType is 6 become ScanOption kind 2 and all others kind 1, each
            // with its trimmed name and hidden flag.
            arrayList.add(new ScanOption(fileType(smbFile) == 6 ? 2 : 1, trimTrailingSlashes(smbFile.getName()), smbFile.getAttributes().isHidden));
          }
        }
      }
      recordOperation("list_shares", "list", smbUrl, startNanos, "ok", null, arrayList.size());
      return arrayList;
    } catch (IOException e) {
      recordOperation("list_shares", "list", smbUrl, startNanos, "error", e, -1);
      throw e;
    } catch (RuntimeException e2) {
      recordOperation("list_shares", "list", smbUrl, startNanos, "error", e2, -1);
      throw FocusFinder2.wrap(e2);
    }
  }

  /**
   * Declares no checked exceptions, yet any checked exception raised inside, such as
   * NotFoundException for a missing path, reaches the caller unchanged through sneakyThrow.
   */
  public final FileInfo stat(SmbUrl smbUrl) {
    try {
      ensureOpen();
      long startNanos = System.nanoTime();
      try {
        FileInfo fileInfo = toFileInfo(toSmbFile(smbUrl));
        recordOperation("stat", "metadata", smbUrl, startNanos, "ok", null, -1);
        return fileInfo;
      } catch (IOException e) {
        recordOperation("stat", "metadata", smbUrl, startNanos, "error", e, -1);
        throw e;
      } catch (RuntimeException e2) {
        recordOperation("stat", "metadata", smbUrl, startNanos, "error", e2, -1);
        throw FocusFinder2.wrap(e2);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Opens a prefetching stream that starts at offset and reads in blocks sized by the range's
   * blockSize and blockCount, using the file length read once from the reader.
   */
  public final SmbPrefetchInputStream openInput(SmbUrl smbUrl, long offset, ReadRange readRange) throws IOException {
    ClientOptions clientOptions = this.options;
    ensureOpen();
    if (offset < 0L) {
      Log2.throwIo("negative stream offset");
      return null;
    }
    // A null range falls back to ReadRange.DEFAULT.
    if (readRange == null) {
      readRange = ReadRange.DEFAULT;
    }
    ReadRange range = readRange;
    long startNanos = System.nanoTime();
    RandomReaderWrapper randomReaderWrapper = null;
    try {
      try {
        randomReaderWrapper = new RandomReaderWrapper(smbUrl, new SmbOutputFile(toSmbFile(smbUrl)), range, clientOptions);
        long length = randomReaderWrapper.getLength();
        SmbPrefetchInputStream stream = SmbPrefetchInputStream.create(randomReaderWrapper, range.blockSize, range.blockCount, length, offset);
        FileUtils2.elapsedNanos(startNanos);
        return stream;
      } catch (IOException e) {
        recordOperation("open_input", "open", smbUrl, startNanos, "error", e, -1);
        throw e;
      } catch (RuntimeException e2) {
        recordOperation("open_input", "open", smbUrl, startNanos, "error", e2, -1);
        throw FocusFinder2.wrap(e2);
      }
    } catch (Throwable th) {
      // Release the reader if it was opened before the failure.
      if (randomReaderWrapper != null) {
        try {
          randomReaderWrapper.close();
        } catch (Exception ignored) {
        }
      }
      throw th;
    }
  }

  /**
   * Returns the reader itself rather than a stream, passing readRange as given; on success the
   * reader stays open for the caller to close.
   */
  public final RandomReaderWrapper openReadable(SmbUrl smbUrl, ReadRange readRange) throws IOException {
    ClientOptions clientOptions = this.options;
    ensureOpen();
    long startNanos = System.nanoTime();
    try {
      SmbOutputFile smbOutputFile = new SmbOutputFile(toSmbFile(smbUrl));
      RandomReaderWrapper randomReaderWrapper = new RandomReaderWrapper(smbUrl, smbOutputFile, readRange, clientOptions);
      ReadRange range = randomReaderWrapper.options;
      String label = range.label;
      FileUtils2.elapsedNanos(startNanos);
      describeWindows(range);
      return randomReaderWrapper;
    } catch (IOException e) {
      FileUtils2.elapsedNanos(startNanos);
      throw e;
    } catch (RuntimeException e2) {
      FileUtils2.elapsedNanos(startNanos);
      throw FocusFinder2.wrap(e2);
    }
  }

  /**
   * Example: windows {0, 4096} give "windows=0,4096", while an empty array or a null range gives
   * "". The array is cloned before it is read.
   */
  public static String describeWindows(ReadRange readRange) {
    if (readRange == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    long[] windows = (long[]) readRange.windows.clone();
    if (windows.length > 0) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      sb.append("windows=");
      for (int i = 0; i < windows.length; i++) {
        if (i > 0) {
          sb.append(',');
        }
        sb.append(windows[i]);
      }
    }
    return sb.toString();
  }

  public final void rename(SmbUrl source, SmbUrl target) throws IOException {
    ensureOpen();
    long startNanos = System.nanoTime();
    try {
      // Passing false asks renameTo not to replace an existing target, whereas renameReplace
      // passes true; both source and target must pass the toSmbFile scope check.
      toSmbFile(source).renameTo(toSmbFile(target), false);
      recordOperation("rename", "rename", source, startNanos, "ok", null, -1);
    } catch (IOException e) {
      recordOperation("rename", "rename", source, startNanos, "error", e, -1);
      throw e;
    } catch (RuntimeException e2) {
      recordOperation("rename", "rename", source, startNanos, "error", e2, -1);
      throw FocusFinder2.wrap(e2);
    }
  }

  public final void renameReplace(SmbUrl source, SmbUrl target) {
    try {
      ensureOpen();
      long startNanos = System.nanoTime();
      try {
        toSmbFile(source).renameTo(toSmbFile(target), true);
        recordOperation("rename_replace", "rename", source, startNanos, "ok", null, -1);
      } catch (IOException e) {
        recordOperation("rename_replace", "rename", source, startNanos, "error", e, -1);
        throw e;
      } catch (RuntimeException e2) {
        recordOperation("rename_replace", "rename", source, startNanos, "error", e2, -1);
        throw FocusFinder2.wrap(e2);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mode 0 is rejected, mode 1 is passed to SmbOutputFile as true, and mode 3 moves the write
   * position to the file's current end; any other nonzero mode skips positioning.
   */
  public final SmbWriter openOutput(SmbUrl smbUrl, int mode) throws IOException {
    ensureOpen();
    if (mode == 0) {
      Log2.throwIo("SMB write mode is required");
      return null;
    }
    long startNanos = System.nanoTime();
    SmbOutputFile smbOutputFile = null;
    boolean positioned = false;
    try {
      try {
        smbOutputFile = new SmbOutputFile(toSmbFile(smbUrl), mode == 1);
        if (mode == 3) {
          // The length is read before open, and a negative length is reported as an I/O error
          // instead of being used as the position.
          long end = smbOutputFile.length();
          smbOutputFile.open();
          if (end >= 0L) {
            smbOutputFile.position = end;
          } else {
            Log2.throwIo("negative seek position");
          }
        }
        positioned = true;
        recordOperation("open_output", "open", smbUrl, startNanos, "ok", null, -1);
        SmbWriter smbWriter = new SmbWriter();
        smbWriter.file = smbOutputFile;
        return smbWriter;
      } catch (IOException e) {
        recordOperation("open_output", "open", smbUrl, startNanos, "error", e, -1);
        throw e;
      } catch (RuntimeException e2) {
        recordOperation("open_output", "open", smbUrl, startNanos, "error", e2, -1);
        throw FocusFinder2.wrap(e2);
      }
    } catch (Throwable th) {
      // Only a file that failed while being positioned is closed here.
      if (!positioned && smbOutputFile != null) {
        try {
          smbOutputFile.close();
        } catch (Exception ignored) {
        }
      }
      throw th;
    }
  }

  /**
   * Only sets the closed flag, so readers, streams and writers already returned stay open.
   */
  @Override // java.io.Closeable, java.lang.AutoCloseable
  public final void close() {
    this.closed = true;
  }

  /* Rethrows a checked exception from a method that does not declare it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
