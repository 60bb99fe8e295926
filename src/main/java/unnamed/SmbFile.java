/*
 * Models an SMB location as server, share and path, and lists, inspects, opens, renames and
 * recursively deletes entries there through a shared pool of connections. Constructors normalize
 * and split the URL once; every network operation then goes through openServer or openShare, which
 * call openHandle to reuse or create a pooled OpenHandle keyed by an OpenRequest. The pool is the
 * static OPEN_FILES map guarded by CACHE_LOCK: handles are reference counted, expire after a
 * minute without users, and above eight entries the least recently used idle ones are dropped.
 * Handles leave the map while the lock is held and are closed after it is released.
 */
package unnamed;

import com.hierynomus.smbj.auth.Authenticator;
import com.hierynomus.smbj.auth.NtlmAuthenticator;
import com.hierynomus.smbj.auth.SpnegoAuthenticator;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class SmbFile {
   /**
    * Guards OPEN_FILES and the refCount, invalidated and lastReleasedMs fields of pooled handles;
    * collectExpired and evictExcess do not lock themselves and are called here only while it is
    * held.
    */
   public static final Object CACHE_LOCK = new Object();
   // Access-ordered, so the least recently used handles come first when evicting.
   public static final LinkedHashMap<OpenRequest, OpenHandle> OPEN_FILES = new LinkedHashMap<>(16, 0.75F, true);
   /**
    * Shared pool settings used by files built without their own; its tag is read by the trace
    * methods.
    */
   public static volatile Builder DEFAULT_CACHE = new Builder(14);
   public final String url;
   public final SmbCredentials credentials;
   public final Builder cache;
   public final MetadataLoadPolicy config;
   public final String server;
   public final String share;
   public final String path;
   /**
    * Set by constructors for share entries and child listings; getName returns it whenever it is
    * non-empty, before any parsing.
    */
   public String cachedName;
   /**
    * Filled lazily by getAttributes and cleared by renameTo on both source and target, so the next
    * call queries the server again.
    */
   public FileEntry cachedAttributes;
   public static volatile MetadataLoadPolicy DEFAULT_CONFIG;

   /**
    * Only whether transportFactory is null matters here: null selects the shared DEFAULT_CACHE and
    * DEFAULT_CONFIG, and anything else gets a fresh Builder and the FALLBACK policy.
    */
   public SmbFile(String url, SmbCredentials credentials, TransportFactory transportFactory) {
      this.url = (String)UrlNormalizer.normalize(url).value;
      this.credentials = credentials;
      this.cache = transportFactory == null ? DEFAULT_CACHE : new Builder(14);
      this.config = transportFactory == null ? DEFAULT_CONFIG : MetadataLoadPolicy.FALLBACK;
      // server, share and path are derived from the normalized URL, so they match what url holds.
      ParsedUrl parsed = parseUrl(this.url);
      this.server = (String)parsed.server;
      this.share = (String)parsed.share;
      this.path = (String)parsed.path;
   }

   /**
    * Used for entries discovered by listing, so children share the parent's credentials, cache and
    * policy and can start with known name and attributes instead of querying the server.
    */
   public SmbFile(String url, SmbCredentials credentials, Builder cache, MetadataLoadPolicy config, String cachedName, FileEntry cachedAttributes) {
      this.url = (String)UrlNormalizer.normalize(url).value;
      this.credentials = credentials;
      this.cache = cache == null ? DEFAULT_CACHE : cache;
      this.config = config == null ? MetadataLoadPolicy.FALLBACK : config;
      ParsedUrl parsed = parseUrl(this.url);
      this.server = (String)parsed.server;
      this.share = (String)parsed.share;
      this.path = (String)parsed.path;
      this.cachedName = cachedName;
      this.cachedAttributes = cachedAttributes;
   }

   public final String getName() {
      String name = this.cachedName;
      if (!isNullOrEmpty(name)) {
         return name;
      } else if ("smb://".equals(this.url)) {
         return "";
      } else if (isNullOrEmpty(this.share)) {
         return StringUtil.concat(this.server, "/");
      } else if (isNullOrEmpty(this.path)) {
         return StringUtil.concat(this.share, "/");
      } else {
         // Takes the last path segment: "a/b/" becomes "a/b", and the text after the final '/'
         // (char code 47) gives "b".
         String trimmed = stripTrailingSlashes(this.path);
         int slash = trimmed.lastIndexOf(47);
         if (slash >= 0) {
            trimmed = trimmed.substring(slash + 1);
         }

         boolean directory;
         try {
            // This may contact the server; if the lookup fails for any reason, a trailing slash on
            // the URL decides instead, so getName does not throw.
            directory = this.getAttributes().isDirectory;
         } catch (Exception e) {
            directory = this.url.endsWith("/");
         }

         return directory ? trimmed.concat("/") : trimmed;
      }
   }

   public final SmbFile[] listFiles(ConfigValue filter) throws IOException {
      try {
         List<SmbFile> files;
         if ("smb://".equals(this.url)) {
            files = Collections.emptyList();
         } else if (isNullOrEmpty(this.share)) {
            ArrayList<SmbFile> serverFiles = new ArrayList<>();

            try (ServerHandle server = this.openServer()) {
               OpenHandle handle = server.handle;
               try {
                  // Shares are enumerated over the server session, then the handle is released so
                  // it does not stay pooled for reuse.
                  this.addShareEntries(serverFiles, ShareEnum.INSTANCE.enumerate(server.session));
               } finally {
                  release(handle);
               }
            }

            files = serverFiles;
         } else {
            files = new ArrayList<>();
            String dir = this.path;

            try (TreeHandle tree = this.openShare()) {
               ArrayList entries;
               try {
                  // Paths are sent with backslashes, so "a/b" is listed as "a\b".
                  entries = tree.share.list(toWindowsPath(dir));
               } catch (RuntimeException e) {
                  // Errors that SmbErrors.isServerError does not recognize mark the tree handle
                  // invalidated before rethrowing; server-reported errors leave it as is.
                  if (!SmbErrors.isServerError(e)) {
                     tree.invalidate();
                  }

                  throw e;
               }

               int i = 0;

               for (int sz = entries.size(); i < sz; i++) {
                  DirectoryEntryInfo entry = (DirectoryEntryInfo)entries.get(i);
                  if (entry != null) {
                     String name = entry.fileName;
                     // The "." and ".." entries the server reports are skipped so children never
                     // point back to this directory or its parent.
                     if (!isNullOrEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                        boolean directory = hasAttribute(entry.attributes, FileAttribute.FILE_ATTRIBUTE_DIRECTORY);
                        String childUrl = buildUrl(this.server, this.share, concatPath(dir, name), directory);
                        // Attributes from the listing are stored on the child, so the filter below
                        // can read them from cachedAttributes instead of querying each entry.
                        files.add(new SmbFile(childUrl, this.credentials, this.cache, this.config, null, FileEntry.fromBasicInfo(entry)));
                     }
                  }
               }
            }
         }

         if (filter != null && !files.isEmpty()) {
            ArrayList<SmbFile> filtered = new ArrayList<>(files.size());

            for (SmbFile file : files) {
               try {
                  // hidden entries are left out
                  if (file != null && file.getAttributes().isHidden) {
                     continue;
                  }

                  filtered.add(file);
               } catch (Exception e) {
                  // Checked failures from an attribute lookup are passed on as IOException,
                  // wrapping anything that is not one already.
                  throw e instanceof IOException ? (IOException)e : new IOException(e);
               }
            }

            return filtered.toArray(new SmbFile[0]);
         } else {
            return files.toArray(new SmbFile[0]);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns the cached entry if present; otherwise builds one by location kind and caches it.
    * Root and server entries are fixed placeholders; for a server and a share root the connection
    * is opened first, so an unreachable target throws and nothing is cached.
    */
   public final FileEntry getAttributes() {
      if (this.cachedAttributes != null) {
         return this.cachedAttributes;
      } else {
         String purl = this.url;
         if ("smb://".equals(purl)) {
            this.cachedAttributes = new FileEntry(true, true, false, true, false, 0L, 0L, 0, 0L, false, 0L, 0L);
            return this.cachedAttributes;
         } else if (isNullOrEmpty(this.share)) {
            FileEntry entry;
            try (ServerHandle server = this.openServer()) {
               // Built only after openServer succeeds; the handle closes when the try block ends.
               entry = new FileEntry(true, true, false, true, false, 0L, 0L, 1, 0L, false, 0L, 0L);
            }

            this.cachedAttributes = entry;
            return entry;
         } else {
            String fullPath = this.path;
            FileEntry entry;
            if (isNullOrEmpty(fullPath)) {
               try (TreeHandle tree = this.openShare()) {
                  entry = FileEntry.createPlaceholder(false, false);
               }
            } else {
               try (TreeHandle tree = this.openShare()) {
                  FileAllInfo info;
                  try {
                     info = tree.share.getFileInformation(toWindowsPath(fullPath));
                  } catch (RuntimeException e) {
                     if (!SmbErrors.isServerError(e)) {
                        tree.invalidate();
                     }

                     throw e;
                  }

                  // The leaf name passed to fromNativeInfo is the last path segment, e.g. "a/b/c/"
                  // gives "c".
                  String leaf = stripTrailingSlashes(fullPath);
                  int slash = leaf.lastIndexOf(47);
                  if (slash >= 0) {
                     leaf = leaf.substring(slash + 1);
                  }

                  entry = FileEntry.fromNativeInfo(info, leaf);
               } catch (FileNotFoundException404 e) {
                  // Only a not-found error that SmbErrors classifies as a server error becomes a
                  // cached placeholder entry; any other such error is rethrown and nothing is
                  // cached.
                  if (!SmbErrors.isServerError(e)) {
                     throw e;
                  }

                  entry = new FileEntry(false, false, false, false, false, 0L, 0L, 4, 0L, false, 0L, 0L);
               }
            }

            this.cachedAttributes = entry;
            return entry;
         }
      }
   }

   /**
    * Guards operations that act on a file or directory, which need both a share and a path; a
    * server or share root is rejected.
    */
   public final void checkPath() {
      if (isNullOrEmpty(this.share) || isNullOrEmpty(this.path)) {
         Errors.illegalState("SMB file path required");
      }
   }

   /**
    * Turns an enumeration into child SmbFile objects, skipping null entries, unnamed shares and
    * IPC$. Only shares whose low 16 bits of type are 0 or 1 are added; other types are skipped. A
    * share is hidden when the highest type bit is set or its name ends with "$".
    */
   public final void addShareEntries(ArrayList out, ArrayList shares) {
      int i = 0;

      for (int sz = shares.size(); i < sz; i++) {
         ShareInfo share = (ShareInfo)shares.get(i);
         if (share != null) {
            int shareType = share.type;
            String shareName = share.name;
            if (!isNullOrEmpty(shareName) && !"IPC$".equalsIgnoreCase(shareName)) {
               // Masking with 65535 keeps the low 16 bits, so flags in the upper bits such as the
               // sign bit do not affect the type test.
               int typeLow = shareType & 65535;
               if (typeLow != 3 && typeLow != 2) {
                  if (typeLow == 1 || typeLow == 0) {
                     int shareKind = 3;
                     if (typeLow == 3 || typeLow == 2) {
                        shareKind = 3;
                     } else if (typeLow == 1) {
                        shareKind = 2;
                     } else if (typeLow == 0) {
                        shareKind = 1;
                     }

                     String displayName = share.name;
                     boolean hidden = !isNullOrEmpty(displayName) && ((shareType & Integer.MIN_VALUE) != 0 || displayName.endsWith("$"));
                     String childUrl = buildUrl(this.server, displayName, "", true);
                     // Only type 1 yields a directory placeholder; a type 0 share gets a
                     // non-directory placeholder.
                     boolean dir = shareKind == 2;
                     FileEntry attributes = FileEntry.createPlaceholder(dir, hidden);
                     // The share name is also passed as cachedName, so getName returns it without
                     // the "/" the URL-based branch would add.
                     out.add(new SmbFile(childUrl, this.credentials, this.cache, this.config, displayName, attributes));
                  }
               }
            }
         }
      }
   }

   /**
    * A server-only request (null share) keys a separate pool entry from any share-level request on
    * the same server.
    */
   public final ServerHandle openServer() {
      if (isNullOrEmpty(this.server)) {
         Errors.illegalState("SMB server path required");
         return null;
      } else {
         // The returned handle has been retained for this caller by openHandle and is wrapped so
         // closing the wrapper can give it back.
         OpenHandle handle = openHandle(new OpenRequest(this.server, null, this.credentials, this.cache, this.config));
         return new ServerHandle(handle);
      }
   }

   /**
    * Needs both server and share; Errors.illegalState is called otherwise and null is returned if
    * it does not throw.
    */
   public final TreeHandle openShare() {
      if (!isNullOrEmpty(this.server) && !isNullOrEmpty(this.share)) {
         OpenHandle handle = openHandle(new OpenRequest(this.server, this.share, this.credentials, this.cache, this.config));
         return new TreeHandle(handle);
      } else {
         Errors.illegalState("SMB share path required");
         return null;
      }
   }

   /**
    * Opens this file on the share with the given disposition, access and create options. On
    * success the tree handle is owned by the returned SmbFileHandle; on any failure it is closed
    * here before the error is rethrown.
    */
   public final SmbFileHandle openFile(int disposition, EnumSet accessMask, EnumSet createOptions) {
      TreeHandle tree = this.openShare();

      try {
         try {
            OpenedFile file = tree.share.openFile(toWindowsPath(this.path), accessMask, EnumSet.of(FileAttribute.FILE_ATTRIBUTE_NORMAL), ShareAccess.ALL, disposition, createOptions);
            return new SmbFileHandle(this, tree, file);
         } catch (RuntimeException e) {
            if (!SmbErrors.isServerError(e)) {
               tree.invalidate();
            }

            throw e;
         }
      } catch (Throwable e) {
         tree.close();
         throw e;
      }
   }

   /**
    * Chooses rights from mode: any 'w' adds write data, append and write attribute rights to the
    * read set. The disposition is 2 for read-only modes, and for write modes 6 when truncate is
    * true and 4 otherwise, so open("rw", true) passes 6. Directories are excluded by
    * FILE_NON_DIRECTORY_FILE.
    */
   public final SmbFileHandle open(String mode, boolean truncate) {
      this.checkPath();
      int writeIndex = mode.indexOf('w');
      EnumSet<AccessMask> access;
      if (writeIndex >= 0) {
         access = EnumSet.copyOf(EnumSet.of(AccessMask.FILE_READ_DATA, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.FILE_READ_EA, AccessMask.SYNCHRONIZE));
         access.addAll(EnumSet.of(AccessMask.FILE_WRITE_DATA, AccessMask.FILE_APPEND_DATA, AccessMask.FILE_WRITE_ATTRIBUTES, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.SYNCHRONIZE));
      } else {
         access = EnumSet.of(AccessMask.FILE_READ_DATA, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.FILE_READ_EA, AccessMask.SYNCHRONIZE);
      }

      return this.openFile(mode.indexOf('w') >= 0 ? (truncate ? 6 : 4) : 2, access, EnumSet.of(CreateOption.FILE_NON_DIRECTORY_FILE, CreateOption.FILE_RANDOM_ACCESS));
   }

   /**
    * Renames within one share only: both files must be on the same server and share and both paths
    * non-empty, otherwise Errors.illegalState is called. The source is opened with DELETE access,
    * as a directory or file according to its cached or fetched attributes, and the target path is
    * set through RenameInfo.
    */
   public final void renameTo(SmbFile target, boolean replace) throws IOException {
      String targetPath = target.path;
      if (Objects.equals(this.server, target.server) && Objects.equals(this.share, target.share)) {
         String sourcePath = this.path;
         if (!isNullOrEmpty(sourcePath) && !isNullOrEmpty(targetPath)) {
            // Read before the share is opened because it picks which open call and create options
            // to use.
            boolean directory = this.getAttributes().isDirectory;

            try (TreeHandle tree = this.openShare()) {
               Account2 share = tree.share;

               try {
                  DiskEntry entry;
                  if (directory) {
                     entry = share.openDirectory(toWindowsPath(sourcePath), EnumSet.of(AccessMask.DELETE, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.SYNCHRONIZE),
                           EnumSet.of(FileAttribute.FILE_ATTRIBUTE_DIRECTORY), ShareAccess.ALL, 2, EnumSet.of(CreateOption.FILE_DIRECTORY_FILE));
                  } else {
                     entry = share.openFile(toWindowsPath(sourcePath), EnumSet.of(AccessMask.DELETE, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.SYNCHRONIZE),
                           EnumSet.of(FileAttribute.FILE_ATTRIBUTE_NORMAL), ShareAccess.ALL, 2, EnumSet.of(CreateOption.FILE_NON_DIRECTORY_FILE));
                  }

                  try {
                     RenameInfo info = new RenameInfo(toWindowsPath(targetPath), replace);
                     entry.share.setFileInformation(entry.fileId, info);
                  } finally {
                     // The source entry is closed even if setting the new name fails.
                     entry.close();
                  }
               } catch (RuntimeException e) {
                  if (!SmbErrors.isServerError(e)) {
                     tree.invalidate();
                  }

                  throw e;
               }
            }

            // Cleared only after the rename succeeded, since both locations now describe different
            // entries.
            this.cachedAttributes = null;
            target.cachedAttributes = null;
            return;
         }
      }

      Errors.illegalState("SMB rename requires same share");
   }

   /**
    * Deletes depth first: files are removed directly, a directory's children are deleted by
    * recursion and then the directory itself. A reparse point is removed without listing its
    * contents. Each level queries the server once for attributes before deciding.
    */
   public static void deleteRecursive(TreeHandle tree, String path) {
      Account2 share = tree.share;
      FileEntry entry = FileEntry.fromNativeInfo(share.getFileInformation(toWindowsPath(path)), null);
      if (!entry.isDirectory) {
         share.removeFile(toWindowsPath(path));
         return;
      }

      // reparse points are removed without following them
      if (hasAttribute(entry.attributes, FileAttribute.FILE_ATTRIBUTE_REPARSE_POINT)) {
         share.removeDirectory(toWindowsPath(path), false);
         return;
      }

      ArrayList children = share.list(toWindowsPath(path));
      int i = 0;

      for (int sz = children.size(); i < sz; i++) {
         DirectoryEntryInfo child = (DirectoryEntryInfo)children.get(i);
         if (child != null) {
            String name = child.fileName;
            if (!isNullOrEmpty(name) && !".".equals(name) && !"..".equals(name)) {
               // Children are addressed with forward slashes and converted by toWindowsPath at
               // each call, e.g. "a" plus "b" gives "a/b" and then "a\b".
               deleteRecursive(tree, concatPath(path, name));
            }
         }
      }

      share.removeDirectory(toWindowsPath(path), false);
   }

   /**
    * Removes every leading '/', e.g. "//srv" gives "srv" and "///" gives ""; null and empty are
    * returned as given.
    */
   public static String stripLeadingSlashes(String value) {
      if (isNullOrEmpty(value)) {
         return value;
      } else {
         int i = 0;

         while (i < value.length() && value.charAt(i) == '/') {
            i++;
         }

         return i == 0 ? value : value.substring(i);
      }
   }

   /**
    * Removes every trailing '/', e.g. "a/b//" gives "a/b"; an all-slash string becomes "".
    */
   public static String stripTrailingSlashes(String value) {
      if (isNullOrEmpty(value)) {
         return value;
      } else {
         int i = value.length();

         while (i > 0 && value.charAt(i - 1) == '/') {
            i--;
         }

         return i == value.length() ? value : value.substring(0, i);
      }
   }

   /**
    * Joins with exactly one '/' between the parts when base lacks one: "a" and "b" give "a/b",
    * "a/" and "b" give "a/b". A null or empty base yields child unchanged; child's own leading
    * slashes are kept.
    */
   public static String concatPath(String base, String child) {
      if (isNullOrEmpty(base)) {
         return child;
      } else {
         String prefix = isNullOrEmpty(base) || base.endsWith("/") ? base : base.concat("/");
         return StringUtil.concat(prefix, child);
      }
   }

   public static ParsedUrl parseUrl(String url) {
      String rest = url;
      if (url.regionMatches(true, 0, "smb://", 0, 6)) {
         rest = url.substring(6);
      }

      rest = stripLeadingSlashes(rest);
      if (isNullOrEmpty(rest)) {
         return new ParsedUrl(null, null, "", 3);
      } else {
         String[] parts = rest.split("/", 3);
         String server = parts.length > 0 ? parts[0] : null;
         String share = parts.length > 1 ? parts[1] : null;
         String path = parts.length > 2 ? stripTrailingSlashes(parts[2]) : "";
         return new ParsedUrl(server, share, path, 3);
      }
   }

   public static String buildUrl(String server, String share, String path, boolean directory) {
      StringBuilder sb = new StringBuilder();
      sb.append("smb://");
      if (!isNullOrEmpty(server)) {
         sb.append(server);
      }

      if (!isNullOrEmpty(share)) {
         sb.append('/');
         sb.append(share);
      }

      if (!isNullOrEmpty(path)) {
         sb.append('/');
         sb.append(stripLeadingSlashes(path));
      }

      if (directory && sb.length() > 6 && sb.charAt(sb.length() - 1) != '/') {
         sb.append('/');
      }

      return sb.toString();
   }

   /**
    * Produces the share-relative form sent to the server: "a/b/" becomes "a\b", and null or empty
    * becomes "", which addresses the share root.
    */
   public static String toWindowsPath(String path) {
      if (isNullOrEmpty(path)) {
         return "";
      } else {
         path = stripTrailingSlashes(path);
         return path.replace('/', '\\');
      }
   }

   /**
    * Returns null when a pooled handle may be reused, otherwise the first failing reason in this
    * order: no handle, invalidated, closed, transport not connected, share disconnected. A handle
    * with no share skips the last check.
    */
   public static String validityReason(OpenHandle handle) {
      if (handle == null) {
         return "missing";
      } else if (handle.invalidated) {
         return "invalidated";
      } else if (handle.closed) {
         return "closed";
      } else if (!handle.connection.transport.isConnected()) {
         return "connection_disconnected";
      } else {
         ShareBase share = handle.share;
         return share != null && share.disconnected.get() ? "share_disconnected" : null;
      }
   }

   public static boolean hasAttribute(long attributes, FileAttribute flag) {
      // True when any bit of the flag's value is set in attributes.
      return (attributes & flag.value) != 0L;
   }

   /**
    * Returns a retained handle for the request, reusing a valid pooled one when possible. Lookup
    * and opening are split: the map is checked under CACHE_LOCK, a new connection is opened
    * without it, and the map is checked again before storing. Expired and evicted handles are
    * collected under the lock and closed afterwards.
    */
   public static OpenHandle openHandle(OpenRequest request) {
      if (!isNullOrEmpty(request.server)) {
         ArrayList<OpenHandle> toClose;
         OpenHandle handle;
         synchronized (CACHE_LOCK) {
            toClose = collectExpired(System.currentTimeMillis());
            // With an access-ordered map this get also marks the entry most recently used, which
            // protects it from evictExcess.
            handle = OPEN_FILES.get(request);
            String reason = validityReason(handle);
            if (reason == null) {
               handle.retain();
            } else {
               if (handle != null) {
                  OPEN_FILES.remove(request);
                  handle.invalidated = true;
                  toClose.add(handle);
                  traceEviction(reason, request);
               }

               handle = null;
            }
         }

         // Closing happens outside the lock so a slow disconnect does not block other callers.
         closeAll(toClose);
         if (handle != null) {
            traceEvent("hit", request);
            return handle;
         } else {
            traceEvent("miss", request);
            // Opening may take network time; other threads can use the pool meanwhile.
            OpenHandle created = openNew(request);
            if (created == null) {
               return null;
            }

            OpenHandle existing;
            synchronized (CACHE_LOCK) {
               toClose = collectExpired(System.currentTimeMillis());
               existing = OPEN_FILES.get(request);
               String reason = validityReason(existing);
               if (reason == null) {
                  // another caller opened the same target meanwhile; use theirs
                  existing.retain();
               } else {
                  if (existing != null) {
                     OPEN_FILES.remove(request);
                     existing.invalidated = true;
                     toClose.add(existing);
                     traceEviction(reason, request);
                     // The new handle replaces an unusable stored one and is retained for this
                     // caller before being stored.
                     created.retain();
                     OPEN_FILES.put(request, created);
                     toClose.addAll(evictExcess());
                     traceEvent("replace", request);
                  } else {
                     created.retain();
                     OPEN_FILES.put(request, created);
                     toClose.addAll(evictExcess());
                     traceEvent("open", request);
                  }

                  existing = created;
                  created = null;
               }
            }

            // Non-null only if another caller's valid handle was used; the unused new connection
            // is invalidated and handed to closeAll, which closes it only if its count is zero.
            if (created != null) {
               created.invalidated = true;
               toClose.add(created);
            }

            closeAll(toClose);
            return existing;
         }
      } else {
         Errors.illegalState("SMB server path required");
         return null;
      }
   }

   /**
    * Builds an SMB client configuration, connects to the server, logs in with the request's
    * credentials and, when a share is named, connects that tree. The collected settings are
    * checked for at least one dialect and for signing when SMB 3.x dialects are present, then
    * copied into the ClientConfig the client uses. Checked exceptions propagate unchanged through
    * sneakyThrow.
    */
   private static OpenHandle openNew(OpenRequest request) {
      try {
         String share = request.share;
         Dialect smb202 = Dialect.SMB_2_0_2;
         Dialect smb21 = Dialect.SMB_2_1;
         Dialect smb30 = Dialect.SMB_3_0;
         Dialect smb302 = Dialect.SMB_3_0_2;
         Dialect smb311 = Dialect.SMB_3_1_1;
         TimeUnit seconds = TimeUnit.SECONDS;
         ClientConfigBuilder builder = new ClientConfigBuilder(6);
         ClientConfig defaults = new ClientConfig();
         builder.config = defaults;
         Random random = defaults.random;
         NtlmConfigBuilder ntlmBuilder = new NtlmConfigBuilder(16, false);
         NtlmConfig ntlm = new NtlmConfig(1);
         ntlmBuilder.config = ntlm;
         WindowsVersion version = new WindowsVersion();
         version.major = WindowsMajorVersion.WINDOWS_MAJOR_VERSION_6;
         version.minor = WindowsMinorVersion.WINDOWS_MINOR_VERSION_1;
         version.build = 7600;
         version.revision = NtlmRevision.DEFAULT;
         ntlm.windowsVersion = version;
         ntlm.integrity = true;
         random.nextBytes(new byte[32]);
         builder.ntlmBuilder = ntlmBuilder;
         UUID clientGuid = UUID.randomUUID();
         if (clientGuid == null) {
            NullChecks.fail("Client GUID may not be null");
            return null;
         }

         defaults.clientGuid = clientGuid;
         defaults.gssContextConfig = new GssContextConfig();
         defaults.securityProvider = new DefaultSecurityProvider();
         defaults.signingRequired = true;
         defaults.readBufferSize = 1048576;
         defaults.writeBufferSize = 1048576;
         defaults.transactBufferSize = 1048576;
         defaults.transportFactory = ClientConfig.DEFAULT_TRANSPORT_FACTORY;
         builder.applyTimeUnit(seconds);
         builder.withDialects(smb311, smb302, smb30, smb21, smb202);
         ArrayList<Authenticator> authenticators = new ArrayList<>();
         if (!ClientConfig.SPNEGO_DISABLED) {
            try {
               // SPNEGO is tried first when enabled, and NTLM is always added after it.
               authenticators.add((Authenticator)SpnegoAuthenticator.class.getDeclaredConstructor().newInstance());
            } catch (InstantiationException | IllegalAccessException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
               throw new SmbRuntimeException(e);
            }
         }

         authenticators.add(new NtlmAuthenticator());
         defaults.authenticators.clear();
         int i = 0;

         for (int sz = authenticators.size(); i < sz; i++) {
            Authenticator authenticator = authenticators.get(i);
            if (authenticator == null) {
               NullChecks.fail("Authenticator may not be null");
               return null;
            }

            defaults.authenticators.add(authenticator);
         }

         ClientConfig config = (ClientConfig)builder.config;
         config.readTimeout = 60000L;
         config.writeTimeout = 60000L;
         config.transactTimeout = 60000L;
         config.socketFactory = new DefaultSocketFactory();
         builder.withDialects(smb202, smb21, smb30, smb302, smb311);
         DefaultSecurityProvider provider = new DefaultSecurityProvider();
         WrappedSecurityProvider wrappedProvider = new WrappedSecurityProvider(provider);
         config = (ClientConfig)builder.config;
         config.securityProvider = wrappedProvider;
         config.signingRequired = true;
         TimeUnit millis = TimeUnit.MILLISECONDS;
         config.readTimeout = 8000L;
         config.writeTimeout = 8000L;
         config.transactTimeout = 8000L;
         builder.applyTimeUnit(millis);
         config = (ClientConfig)builder.config;
         config.readBufferSize = 1048576;
         config.writeBufferSize = 1048576;
         config.transactBufferSize = 1048576;
         Set dialects = config.dialects;
         if (dialects.isEmpty()) {
            Errors.illegalArgument("At least one SMB dialect should be specified");
            return null;
         }

         if (!config.signingRequired && Dialect.containsSmb3x(dialects)) {
            Errors.illegalArgument("Signing cannot be disabled when using SMB3.x dialects");
            return null;
         }

         NtlmConfig sourceNtlm = (NtlmConfig)((NtlmConfigBuilder)builder.ntlmBuilder).config;
         NtlmConfig ntlmCopy = new NtlmConfig(1);
         ntlmCopy.windowsVersion = (WindowsVersion)sourceNtlm.windowsVersion;
         ntlmCopy.integrity = sourceNtlm.integrity;
         config.ntlmConfig = ntlmCopy;
         ClientConfig clientConfig = new ClientConfig();
         clientConfig.dialects.addAll(dialects);
         clientConfig.authenticators.addAll(config.authenticators);
         clientConfig.securityProvider = config.securityProvider;
         clientConfig.random = config.random;
         clientConfig.clientGuid = config.clientGuid;
         clientConfig.signingRequired = config.signingRequired;
         clientConfig.gssContextConfig = config.gssContextConfig;
         clientConfig.readBufferSize = config.readBufferSize;
         clientConfig.readTimeout = config.readTimeout;
         clientConfig.writeBufferSize = config.writeBufferSize;
         clientConfig.writeTimeout = config.writeTimeout;
         clientConfig.transactBufferSize = config.transactBufferSize;
         clientConfig.transactTimeout = config.transactTimeout;
         clientConfig.transportFactory = config.transportFactory;
         clientConfig.encryptData = config.encryptData;
         clientConfig.socketFactory = config.socketFactory;
         clientConfig.ntlmConfig = config.ntlmConfig;
         ErrorHandler errorHandler = new ErrorHandler();
         MessageBus messageBus = new MessageBus(errorHandler);
         EventBus eventBus = new EventBus();
         eventBus.bus = messageBus;
         NtUserSession client = new NtUserSession();
         client.connectionTable = new ConcurrentHashMap<>();
         ServerList serverList = new ServerList();
         serverList.lock = new ReentrantLock();
         serverList.lookup = new HashMap<>();
         client.serverList = serverList;
         client.config = clientConfig;
         client.eventBus = eventBus;
         eventBus.subscribe(client);

         try {
            Connection connection = client.connect(request.server);
            TreeConnector session = connection.login(toCueLine(request.credentials));
            Account2 disk;
            if (!isNullOrEmpty(share)) {
               ShareBase tree = session.connectTree(share);
               // Only disk shares can back list, open and file information calls, so any other
               // tree kind is closed and the open fails.
               if (!(tree instanceof Account2)) {
                  try {
                     StringFormatter.close(tree);
                  } catch (Exception ignored) {
                  }

                  throw new IOException("SMB share is not a disk share: " + share);
               }

               disk = (Account2)tree;
            } else {
               disk = null;
            }

            return new OpenHandle(request, connection, session, disk);
         } catch (Throwable e) {
            try {
               client.close();
            } catch (RuntimeException ignored) {
            }

            throw e;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Removes the handle from the pool if it is still the stored entry and marks it invalidated so
    * it is never reused. It is closed now only if no caller holds it; otherwise the last
    * releaseHandle closes it.
    */
   public static void release(OpenHandle handle) {
      boolean close = false;
      synchronized (CACHE_LOCK) {
         OpenHandle current = OPEN_FILES.get(handle.key);
         if (current == handle) {
            OPEN_FILES.remove(handle.key);
         }

         handle.invalidated = true;
         close = handle.refCount == 0;
      }

      if (close) {
         handle.close();
      }
   }

   /**
    * Gives back one reference; the count never drops below zero. The release time is stamped for
    * idle expiry. When the count reaches zero, an invalidated handle is closed at once and a valid
    * one stays pooled, possibly triggering eviction of older idle handles.
    */
   public static void releaseHandle(OpenHandle handle) {
      ArrayList<OpenHandle> toClose = null;
      boolean closeNow = false;
      synchronized (CACHE_LOCK) {
         if (handle.refCount > 0) {
            handle.refCount--;
         }

         handle.lastReleasedMs = System.currentTimeMillis();
         if (handle.refCount == 0) {
            if (handle.invalidated) {
               closeNow = true;
            } else {
               toClose = evictExcess();
            }
         }
      }

      if (closeNow) {
         handle.close();
      }

      closeAll(toClose);
   }

   /**
    * Caller must hold CACHE_LOCK. Removes idle handles that are invalidated or were last released
    * at least 60000 ms ago: released at 10000 and checked at 70000 gives 60000, so it expires.
    * Handles still in use are never removed here.
    */
   public static ArrayList<OpenHandle> collectExpired(long now) {
      ArrayList<OpenHandle> expired = new ArrayList<>();
      Iterator<Map.Entry<OpenRequest, OpenHandle>> it = OPEN_FILES.entrySet().iterator();

      while (it.hasNext()) {
         OpenHandle handle = it.next().getValue();
         if (handle.refCount == 0 && (handle.invalidated || now - handle.lastReleasedMs >= 60000L)) {
            it.remove();
            handle.invalidated = true;
            expired.add(handle);
         }
      }

      return expired;
   }

   /**
    * Caller must hold CACHE_LOCK. While more than eight handles are stored, removes the least
    * recently used one with no users: with ten idle entries the two oldest go. If every remaining
    * handle is in use, the loop stops and the map stays above eight.
    */
   public static ArrayList<OpenHandle> evictExcess() {
      ArrayList<OpenHandle> toClose = new ArrayList<>();

      while (OPEN_FILES.size() > 8) {
         Iterator<Map.Entry<OpenRequest, OpenHandle>> it = OPEN_FILES.entrySet().iterator();
         OpenHandle eldest = null;

         while (it.hasNext()) {
            OpenHandle handle = it.next().getValue();
            if (handle.refCount == 0) {
               eldest = handle;
               it.remove();
               eldest.invalidated = true;
               break;
            }
         }

         if (eldest == null) {
            break;
         }

         toClose.add(eldest);
      }

      return toClose;
   }

   /**
    * Closes each collected handle whose count is zero when checked under the lock; a handle still
    * in use is left for releaseHandle or release to close later. The check is made per handle
    * because the lock is taken again here.
    */
   public static void closeAll(ArrayList<OpenHandle> toClose) {
      if (toClose != null && !toClose.isEmpty()) {
         int i = 0;

         for (int sz = toClose.size(); i < sz; i++) {
            OpenHandle handle = toClose.get(i);
            if (handle != null) {
               boolean closeNow = false;
               synchronized (CACHE_LOCK) {
                  closeNow = handle.refCount == 0;
               }

               if (closeNow) {
                  handle.close();
               }
            }
         }
      }
   }

   public static boolean isNullOrEmpty(String value) {
      return value == null || value.length() == 0;
   }

   /**
    * Maps the auth type's ordinal to login credentials: 0 gives an empty name and password, 2
    * gives the configured username, password and domain, and any other value logs in as "Guest"
    * with an empty password.
    */
   private static CueLine toCueLine(SmbCredentials config) {
      return switch (StringUtils.ordinal(config.authType)) {
         case 0 -> new CueLine("", new char[0], null);
         case 2 -> new CueLine(config.username, config.password.toCharArray(), config.domain);
         default -> new CueLine("Guest", new char[0], null);
      };
   }

   // Only the trace arguments are evaluated; nothing is written.
   public static void traceEvent(String event, OpenRequest request) {
      buildUrl(request.server, request.share, "", true);
      Object tag = request.cache.tag;
   }

   /**
    * Evaluates the same arguments as traceEvent and produces no output either.
    */
   public static void traceEviction(String reason, OpenRequest request) {
      buildUrl(request.server, request.share, "", true);
      Object tag = request.cache.tag;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // Runs at class initialization, so the constructor that reads DEFAULT_CONFIG sees FALLBACK
      // unless it is reassigned later.
      DEFAULT_CONFIG = MetadataLoadPolicy.FALLBACK;
   }
}
