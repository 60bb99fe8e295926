package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.text.TextUtils;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import lombok.SneakyThrows;

public class SmbFileNode extends FileNode implements StateHolder {

   public String share;
   public int nodeType = 7;
   public boolean useChecksum;
   public boolean networkRoot;
   public long size2;
   public long modifiedTime2;
   public String parentPath2;
   public boolean selected4 = false;
   public SmbCredentials credentials;
   public boolean customCredentials;
   public boolean hidden = false;
   /** Entered by the user rather than found by discovery; its name wins when entries merge. */
   public boolean userDefined;
   /** Kept in the saved server list. */
   public boolean saved;
   /** A fixed entry of the network list; it gets no item menu. */
   public boolean builtIn;

   public SmbFileNode(String mPath) {
      dirty = true;
      if (TextUtils.isEmpty(mPath)) {
         initAsNetworkRoot();
         exists = false;
         return;
      }
      path = mPath;
      if (path.equalsIgnoreCase("smb:////")) {
         path = "smb://";
      }
      if (isNetworkRoot()) {
         initAsNetworkRoot();
         return;
      }
      initFromPath(path, SmbCredentials.defaults());
      customCredentials = false;
      networkRoot = isNetworkRoot();
      canDelete = !isNetworkRoot();
   }

   public SmbFileNode(FileInfo info, SmbCredentials creds) {
      dirty = true;
      applyNodeInfo(info, creds);
      networkRoot = isNetworkRoot();
      canDelete = !isNetworkRoot();
   }

   public static String parentPathOf(String url) {
      url = SmbServerStore.normalizeUrl(url);
      if (TextUtils.isEmpty(url)) {
         return null;
      }
      int currentPos = url.indexOf("/");
      if (currentPos < 0) {
         return url;
      }
      if (currentPos == url.length() - 1) {
         return currentPos != 0 ? url.substring(0, currentPos) : null;
      }
      if (currentPos == 0) {
         return null;
      }
      int nextPos = url.indexOf("/", currentPos + 1);
      return nextPos > currentPos ? url.substring(0, nextPos) : url.substring(0);
   }

   public static boolean isLogonFailure(Exception e) {
      return MiscUtils.isAuthenticationError(e) || e.getMessage() != null && e.getMessage().contains("Logon failure: the user has not been granted the requested logon type at this computer");
   }

   public static boolean isRetryableError(Exception e) {
      if (isLogonFailure(e)) return false;
      for (Throwable cur = e; cur != null; cur = cur.getCause()) {
         if (cur instanceof InterruptedException) return false;
      }
      if (MiscUtils.isRetryableNetworkError(e)) return true;
      String msg = String.valueOf(e.getMessage()).toLowerCase(Locale.US);
      return msg.contains("timeout") || msg.contains("timed out") || msg.contains("socket") || msg.contains("transport") || msg.contains("connection reset") || msg.contains("connection refused") || msg.contains("broken pipe") || msg.contains("closed") || msg.contains("failed to connect");
   }

   public static ArrayList fetchChildren(String path, SmbCredentials creds, boolean includeDisabled) throws IOException {
      SmbUrl smbUrl = SmbUrl.parse(path);
      try (SmbClient client = SessionRegistry.connect(smbUrl, creds)) {
         boolean isHostView = smbUrl.host != null && smbUrl.share == null;
         if (isHostView) {
            return listShareNodes(client, smbUrl, includeDisabled);
         }
         return includeDisabled
               ? client.listFiles(smbUrl, ListRequest.INCLUDE_DISABLED)
               : client.listFiles(smbUrl, ListRequest.ENABLED_ONLY);
      }
   }

   public static ArrayList listShareNodes(SmbClient client, SmbUrl smbUrl, boolean includeDisabled) throws IOException {
      String host = smbUrl.host;
      List<ScanOption> shares = client.listShares(host);
      ArrayList nodes = new ArrayList();
      for (ScanOption share : shares) {
         if (share == null) continue;
         final String name = share.name;
         if (TextUtils.isEmpty(name)) continue;
         if (!share.enabled || includeDisabled) {
            final int type = share.maxThreads == 2 ? 6 : 3;
            nodes.add(new FileInfo(
                  new SmbUrl(
                        SmbUrl.buildUrl(host, name, "", true), host, name, ""),
                  name,
                  type,
                  0L,
                  0L,
                  share.enabled,
                  true, /*readable*/
                  false /*writable*/));
         }
      }
      return nodes;
   }

   public static FileInfo statNode(String path, SmbCredentials creds) {
      SmbUrl opts = SmbUrl.parse(path);
      try (SmbClient client = SessionRegistry.connect(opts, creds)) {
         return client.stat(opts);
      }
   }

   public static String trimTrailingSlashes(String path) {
      if (path == null) return null;
      while (path.length() > 1 && path.endsWith("/")) {
         path = StringUtils.removeTrailingChars(1, path, 0);
      }
      return path;
   }

   public static void closeQuietly(Closeable c) {
      if (c == null) return;
      try {
         c.close();
      } catch (Exception ignored) {
      }
   }

   // Temporary file next to the destination, used while writing.
   public static SmbUrl createTempPath(SmbUrl smbUrl) {
      final String parent = smbUrl.getParent();
      if (TextUtils.isEmpty(parent)) {
         TypedDispatcher.throwIo("SMB destination has no parent directory");
         return null;
      }
      return SmbUrl.parse(
            parent + ".fileone-write-" + UUID.randomUUID() + ".tmp");
   }

   public static SmbFileNode openNode(String pathSmb) {
      // The login this run keeps for the path's folder (RemoteUrlCache, in memory only) comes
      // before the saved one, as for the recent remote folders.
      SmbCredentials c = null;
      for (String p = pathSmb; c == null && p != null; p = SmbUrl.parse(p).getParent()) {
         c = (SmbCredentials) RemoteUrlCache.cache.get(RemoteUrlCache.normalizeUrl(p));
      }
      if (c == null) c = SmbServerStore.findCredentials(
            SmbServerStore.getShare(pathSmb), SmbServerStore.getHost(pathSmb), pathSmb);
      SmbUrl url = SmbUrl.parse(pathSmb);
      try (SmbClient client = SessionRegistry.connect(url, c)) {
         final FileInfo info = client.stat(url);
         return new SmbFileNode(info, c);
      }
   }

   // Switches to stored credentials for this path when they differ from the current ones.
   public SmbCredentials getCredentialsForPath() {
      SmbCredentials resolved = getCredentialsOrDefault();
      if (!hasValidPath()) return resolved;
      if (selected4) {
         SmbCredentials latest = SmbServerStore.findCredentials(
            SmbServerStore.getShare(path), SmbServerStore.getHost(path), path);
         if (latest != null && !latest.equals(resolved)) {
            resolved = latest;
            credentials = resolved;
            customCredentials = true;
            return resolved;
         }
      }
      if (!customCredentials && resolved.isEmpty()) {
         SmbCredentials latest = SmbServerStore.findCredentials(
            SmbServerStore.getShare(path), SmbServerStore.getHost(path), path);
         if (latest != null && !latest.equals(resolved)) {
            resolved = latest;
            credentials = resolved;
            customCredentials = true;
         }
      }
      return resolved;
   }

   @Override
   public FileNode createChild(String childName, boolean isFolder) {
      if (isFolder && !childName.endsWith("/")) {
         childName = childName.concat("/");
      }
      String fullPath = null;
      if (FileNode.isValidName(childName)) {
         String parentPath;
         try {
            parentPath = getPath();
         } catch (Exception ignored) {
            return null;
         }
         if (!TextUtils.isEmpty(parentPath)) {
            fullPath = FileUtils.normalizeTrailingSeparator(parentPath) + FileUtils.stripLeadingSlashes(childName);
         }
      }
      return fullPath != null ? fromPath(fullPath, getCredentialsForPath()) : null;
   }

   @SneakyThrows
   @Override
   public List<? extends FileNode> listChildren(boolean includeFiles) {
      SmbCredentials creds = this.getCredentialsForPath();
      if (!this.exists) {
         if (TextUtils.isEmpty(this.path)) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_folder_gone));
         }
         try {
            this.applyNodeInfo(statNode(this.path, creds), creds);
         } catch (Exception e) {
            if (!isRetryableError(e)) {
               throw e;
            }
            // Drop the cached session and retry once with fresh credentials.
            SmbCredentials refreshed = this.getCredentialsForPath();
            SessionRegistry.invalidate(this.path);
            this.setPath(this.path, refreshed);
            this.customCredentials = true;
            creds = this.getCredentialsForPath();
            this.applyNodeInfo(statNode(this.path, creds), creds);
         }
      }
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      }
      ArrayList children;
      try {
         children = fetchChildren(this.path, creds, includeFiles);
      } catch (Exception e) {
         if (!isRetryableError(e)) {
            throw e;
         }
         SmbCredentials refreshed = this.getCredentialsForPath();
         SessionRegistry.invalidate(this.path);
         this.setPath(this.path, refreshed);
         this.customCredentials = true;
         creds = this.getCredentialsForPath();
         children = fetchChildren(this.path, creds, includeFiles);
      }
      ArrayList<SmbFileNode> nodes = new ArrayList<>();
      for (Object item : children) {
         FileInfo info = (FileInfo) item;
         if (info != null && info.url != null) {
            try {
               nodes.add(new SmbFileNode(info, creds));
            } catch (Exception e) {
               if (!isLogonFailure(e)) {
                  throw e;
               }
            }
         }
      }
      return nodes;
   }

   @Override
   public int getPermissions() {
      return 0;
   }

   @Override
   public int getFlags() {
      return 2;
   }

   @Override
   public void createFile() throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_mkdir_fail));
      }
      String pp = this.path;
      SmbCredentials creds = this.getCredentialsForPath();
      SmbUrl url = SmbUrl.parse(pp);
      try (SmbClient client = SessionRegistry.connect(url, creds)) {
         client.ensureOpen();
         client.runOperation("create_directory", "mkdir", url,
               new AudioSelection(client, url, 11));
      }
      this.prepareForUse();
   }

   @Override
   public void createFolder() throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_mkdir_fail));
      }
      String pp = this.path;
      SmbCredentials creds = this.getCredentialsForPath();
      SmbUrl url = SmbUrl.parse(pp);
      try (SmbClient client = SessionRegistry.connect(url, creds)) {
         client.ensureOpen();
         client.runOperation("create_directories", "mkdirs", url,
               new DecodedImageSource(client, url));
      }
      this.prepareForUse();
   }

   // Key from a hash of host and share plus the server-side values of the node.
   @Override
   public VersionedLabelKey getVersionKey() throws NoSuchAlgorithmException {
      if (!this.hasValidPath() || this.directory) {
         return null;
      }
      SmbCredentials creds = this.getCredentialsForPath();
      FileInfo info = statNode(this.path, creds);
      if (!info.useChecksum) {
         return null;
      }
      switch (info.type) {
         case 3:
         case 4:
         case 6:
         case 1:
         case 2:
            return null;
         default:
            this.applyNodeInfo(info, creds);
            if (!this.useChecksum) {
               return null;
            } else {
               String server = info.url == null ? null : info.url.host;
               String shareName = info.url == null ? null : info.url.share;
               if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(shareName)) {
                  String identity = server.toLowerCase(Locale.ROOT) + '\u0000' + shareName.toLowerCase(Locale.ROOT);
                  byte[] hashBytes = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
                  StringBuilder hex = new StringBuilder(hashBytes.length * 2);
                  for (byte b : hashBytes) {
                     hex.append(Character.forDigit(b >>> 4 & 15, 16));
                     hex.append(Character.forDigit(b & 15, 16));
                  }
                  String fingerprint = StringUtil.joinParts("smb-v1:", hex.toString(), ":").append(Long.toUnsignedString(this.size2, 16)).append(":").append(Long.toUnsignedString(this.modifiedTime2, 16)).toString();
                  return new VersionedLabelKey(info.size, fingerprint);
               } else {
                  return null;
               }
            }
      }
   }

   @Override
   public ContentReader getStatus() {
      return new ErrorSymbol(10, this);
   }

   @Override
   public ProviderType getState() {
      return ProviderType.SMB;
   }

   public String getDisplayName2() {
      return TextUtils.isEmpty(this.parentPath2) ? this.parentPath : this.parentPath2;
   }

   @Override
   public String getName4() {
      return parentPathOf(this.path);
   }

   @Override
   public boolean isLoading() {
      return this.hidden;
   }

   public boolean hasValidPath() {
      return !TextUtils.isEmpty(this.path) && !this.isNetworkRoot();
   }

   @Override
   public FileNode getResult() {
      SmbFileNode clone = new SmbFileNode(this.path);
      clone.credentials = this.credentials;
      clone.customCredentials = this.customCredentials;
      clone.parentPath2 = this.parentPath2;
      clone.share = this.share;
      clone.nodeType = this.nodeType;
      clone.useChecksum = this.useChecksum;
      clone.size2 = this.size2;
      clone.modifiedTime2 = this.modifiedTime2;
      clone.name = this.name;
      clone.parentPath = this.parentPath;
      clone.canonicalPath = this.canonicalPath;
      clone.size = this.size;
      clone.modifiedTime = this.modifiedTime;
      clone.directory = this.directory;
      clone.exists = this.exists;
      clone.selected = this.selected;
      clone.fileType = this.fileType;
      clone.typeName = this.typeName;
      clone.iconRes = this.iconRes;
      clone.thumbRes = this.thumbRes;
      clone.readable = this.readable;
      clone.writable = this.writable;
      clone.expanded = this.expanded;
      clone.visibleInList = this.visibleInList;
      clone.checkable = this.checkable;
      clone.enabledInMenu = this.enabledInMenu;
      clone.locked = this.locked;
      clone.networkRoot = this.networkRoot;
      clone.canDelete = this.canDelete;
      clone.selected4 = this.selected4;
      clone.hidden = this.hidden;
      clone.breadcrumbs.addAll(this.breadcrumbs);
      return clone;
   }

   public boolean isShare() {
      return this.nodeType == 2;
   }

   @Override
   public boolean isReady() {
      return this.selected4;
   }

   @Override
   public void setEnabled(boolean busy) {
      this.selected4 = busy;
   }

   @Override
   public void setSelected(boolean selected) {
      this.hidden = selected;
   }

   @SneakyThrows
   public void applyNodeInfo(FileInfo info, SmbCredentials creds) {
      int nodeType = info.type;
      SmbUrl smbUrl = info.url;
      if (smbUrl == null) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      }
      final String url = smbUrl.url;
      this.setPath(url, creds);
      this.customCredentials = creds != null;
      this.share = smbUrl.host;
      this.exists = true;
      this.name = info.name.replace("/", "");
      if (TextUtils.isEmpty(this.name)) {
         this.name = FileUtils.getFileName(url);
      }
      this.parentPath = this.parentPath2 = smbUrl.getParent();
      if (url.equalsIgnoreCase("smb:////")) {
         this.path = "smb://";
         this.canonicalPath = this.path;
      } else {
         this.path = url;
         this.canonicalPath = this.path;
      }
      this.directory = nodeType == 1 || nodeType == 2 || nodeType == 3 || nodeType == 4 || nodeType == 6;
      this.selected = info.selected;
      this.size = info.size;
      this.modifiedTime = info.modifiedTime;
      this.useChecksum = info.useChecksum;
      this.size2 = info.size2;
      this.modifiedTime2 = info.modifiedTime2;
      this.nodeType = nodeType;
      int typeNamRes = R.string.FOLDER;
      switch (StringUtil.categoryOf(nodeType)) {
         case 5:
            typeNamRes = R.string.PRINTER;
            break;
         case 2:
            typeNamRes = R.string.SHARE_FOLDER;
            break;
         case 1:
            typeNamRes = R.string.SERVER;
      }
      this.refreshType();
      if (this.directory) {
         this.typeName = ResourceHelper.getStringRes(typeNamRes);
      }
      if (nodeType == 2) {
         this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconNameFor("server"));
         this.thumbRes = this.iconRes;
      }
      if (!this.isNetworkRoot() && typeNamRes == R.string.FOLDER) {
         this.writable = info.writable;
         this.readable = info.readable;
         this.visibleInList = this.readable;
         this.checkable = this.readable;
         this.enabledInMenu = this.writable;
      } else {
         this.directory = true;
         this.writable = typeNamRes == R.string.SHARE_FOLDER;
         this.visibleInList = false;
         this.checkable = false;
         this.enabledInMenu = false;
         if (this.isNetworkRoot()) {
            this.visible = false;
         }
      }
   }

   @Override
   public void setSortOrder(ViewHolder holder) {
      StorageItemViewHolder h = (StorageItemViewHolder) holder;
      h.spaceText.setVisibility(View.GONE);
      h.icon.setImageResource(this.thumbRes);
      h.labelText.setText(this.name);
   }

   @Override
   public void prepareForUse() {
      if (!this.hasValidPath()) {
         this.exists = false;
         this.name = FileUtils.getFileName(this.path);
         this.parentPath = FileUtils.getParentDirectory(this.path);
         this.canonicalPath = this.path;
         return;
      }
      try {
         final SmbCredentials creds = this.getCredentialsForPath();
         final FileInfo info = statNode(this.path, creds);
         this.applyNodeInfo(info, creds);
      } catch (Exception e) {
         if (!MiscUtils.isFileNotFound(e)) {
            throw e;
         }
         this.exists = false;
         this.useChecksum = false;
         this.name = FileUtils.getFileName(this.path);
         this.parentPath = this.getDisplayName2();
         this.canonicalPath = this.path;
         this.refreshType();
      }
   }

   @Override
   public InputStream openInput() {
      return this.openStreamAt(0L);
   }

   @SneakyThrows
   @Override
   public InputStream openStreamAt(long startPosition) {
      if (!this.hasValidPath()) {
         String errorMsg = ResourceHelper.getStringRes(R.string.error_node_not_exist);
         throw new AccessException(errorMsg);
      } else {
         SmbClient client = null;
         RandomReaderWrapper reader = null;
         boolean success = false;
         try {
            final SmbUrl smbUrl = SmbUrl.parse(this.path);
            final SmbCredentials creds = this.getCredentialsForPath();
            client = SessionRegistry.connect(smbUrl, creds);
            ReadRangeBuilder builder = ReadRange.newBuilder();
            builder.setLabel("proxy_smb_input");
            reader = client.openReadable(smbUrl, new ReadRange(builder));
            long start = Math.max(0L, startPosition);
            SmbReadStream stream = new SmbReadStream();
            stream.client = client;
            stream.reader = reader;
            stream.position = Math.max(0L, start);
            success = true;
            return stream;
         } finally {
            if (!success) {
               closeQuietly(reader);
               closeQuietly(client);
            }
         }
      }
   }

   @Override
   public InputStream openStreamFrom(long byteStart)
         throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      } else {
         SmbClient client = null;
         SmbPrefetchInputStream stream = null;
         boolean success = false;
         try {
            final SmbUrl smbUrl = SmbUrl.parse(this.path);
            final SmbCredentials creds = this.getCredentialsForPath();
            client = SessionRegistry.connect(smbUrl, creds);
            stream = client.openInput(smbUrl, Math.max(0L, byteStart), ReadRange.DEFAULT);
            SmbPrefetchReadStream readStream = new SmbPrefetchReadStream();
            readStream.client = client;
            readStream.stream = stream;
            success = true;
            return readStream;
         } finally {
            if (!success) {
               closeQuietly(stream);
               closeQuietly(client);
            }
         }
      }
   }

   @Override
   public OutputStream openOutput() throws IOException, AccessException {
      return this.openOutputResume(false);
   }

   @SneakyThrows
   @Override
   public OutputStream openOutputResume(boolean resuming) throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      } else {
         SmbClient client = null;
         SmbWriter writer = null;
         boolean success = false;
         try {
            final SmbUrl targetUrl = SmbUrl.parse(this.path);
            final SmbCredentials creds = this.getCredentialsForPath();
            final SmbUrl writeUrl = !resuming ? createTempPath(targetUrl) : targetUrl;
            client = SessionRegistry.connect(writeUrl, creds);
            writer = client.openOutput(writeUrl, resuming ? 3 : 1);
            SmbWriteStream writeStream = new SmbWriteStream();
            writeStream.client = client;
            writeStream.writer = writer;
            success = true;
            return (!resuming ? new SmbOutputWrapper(this, writeStream, writeUrl.url, targetUrl.url, creds) : writeStream);
         } finally {
            if (!success) {
               closeQuietly(writer);
               closeQuietly(client);
            }
         }
      }
   }

   @Override
   public void reload() throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
      }
      String pp = this.path;
      SmbCredentials creds = this.getCredentialsForPath();
      SmbUrl url = SmbUrl.parse(pp);
      try (SmbClient client = SessionRegistry.connect(url, creds)) {
         client.ensureOpen();
         client.runOperation("create_file", "create", url,
               new TaggedValueHolder(client, url, 13, false));
      }
      this.prepareForUse();
   }

   @Override
   public void checkAccess(FileNode node) {
   }

   // True when the given node's SMB path lies inside this directory.
   public boolean isDescendantOf(FileNode node) {
      String otherPath = node == null ? null : node.getPath();
      if (!TextUtils.isEmpty(otherPath) && !TextUtils.isEmpty(this.path) && this.directory && FileUtils.isSmbPath(otherPath)) {
         SmbUrl otherUrl = SmbUrl.parse(otherPath);
         SmbUrl ownUrl = SmbUrl.parse(this.path);
         String otherNormalized = FileUtils.normalizeTrailingSeparator(otherUrl.url);
         String ownNormalized = FileUtils.normalizeTrailingSeparator(ownUrl.url);
         return otherNormalized.regionMatches(true, 0, ownNormalized, 0, ownNormalized.length());
      } else {
         return false;
      }
   }

   @Override
   public void performCopy(FileNode targetFile, ActionDispatcher exec, CancelSignal cancel, ProgressListener listener, AudioSelection selection) throws AccessException {
      copyAndVerify(targetFile, exec, cancel, listener, selection);
   }

   @Override
   public boolean copyAndVerify(FileNode dstNode, ActionDispatcher exec, CancelSignal cancelSignal, ProgressListener listener, AudioSelection onBusy) throws AccessException {
      if (this.hasValidPath()) {
         final String pathSrc = this.path;
         final SmbCredentials creds = this.getCredentialsForPath();
         FileInfo info = null;
         try {
            info = statNode(pathSrc, creds);
         } catch (Exception e) {
            if (!MiscUtils.isFileNotFound(e)) {
               throw e;
            }
         }
         if (info != null) {
            if (dstNode == null) {
               throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
            if (this.equals(dstNode)) {
               return false;
            }
            if (this.isDescendantOf(dstNode)) {
               throw new AccessException(ResourceHelper.getStringRes(R.string.error_cant_dest_child));
            }
            return this.copyNodeTo(dstNode, exec, cancelSignal, listener, false, onBusy);
         }
      }

      throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
   }

   @SneakyThrows
   @Override
   public boolean copyInto(FileNode dstFile,
                           ActionDispatcher exec,
                           CancelSignal cancelSignal,
                           ProgressListener listener,
                           AudioSelection onBusy) {
      if (this.hasValidPath()) {
         if (dstFile == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
         }
         if (this.equals(dstFile)) {
            return false;
         }
         if (this.isDescendantOf(dstFile)) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_cant_dest_child));
         }
         if (dstFile instanceof SmbFileNode) {
            final String sourcePath = this.path;
            final String targetPath = dstFile.path;
            final String sourceParent = parentPathOf(sourcePath);
            final String targetParent = parentPathOf(targetPath);
            if (!TextUtils.isEmpty(sourceParent) && sourceParent.equalsIgnoreCase(targetParent)) {
               final String pathDst = SmbUrl.parse(dstFile.path).url;
               if (TextUtils.isEmpty(pathDst)) {
                  throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
               }
               final SmbCredentials creds = this.getCredentialsForPath();
               try (LockHandle lock = LockManager.acquirePair(sourcePath, pathDst)) {
                  FileInfo info = null;
                  try {
                     info = statNode(pathDst, creds);
                  } catch (Exception e) {
                     if (!MiscUtils.isFileNotFound(e)) {
                        throw e;
                     }
                  }
                  if (info != null) {
                     ((SmbFileNode) dstFile).applyNodeInfo(info, creds);
                     return this.copyNodeTo(dstFile, exec, cancelSignal, listener, true, onBusy);
                  }
                  SmbUrl sourceUrl = SmbUrl.parse(sourcePath);
                  SmbUrl targetUrl = SmbUrl.parse(pathDst);
                  try (SmbClient client = SessionRegistry.connect(sourceUrl, creds)) {
                     client.rename(sourceUrl, targetUrl);
                  }
                  if (this.directory) {
                     FolderViewStore.getInstance(FileManagerApplication.instance).renameFolder(sourcePath, pathDst);
                  }
                  this.addCreatedNode(pathDst, creds, dstFile);
                  return true;
               }
            }
         }

         return this.copyNodeTo(dstFile, exec, cancelSignal, listener, true, onBusy);
      } else {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      }
   }

   @Override
   public void rename(String newName) throws IOException, AccessException {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      } else if (TextUtils.isEmpty(newName)
            || TextUtils.getTrimmedLength(newName) == 0) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_cannot_rename_empty_name));
      } else if (!FileNode.isValidName(newName)) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
      } else {
         final SmbCredentials creds = this.getCredentialsForPath();
         newName = trimTrailingSlashes(newName);
         String oldName = trimTrailingSlashes(this.name);
         boolean caseOnlyChange = !TextUtils.equals(oldName, newName)
               && NameUtils.isCaseOnlyChange(oldName, newName);
         if (this.hasValidPath() && !TextUtils.isEmpty(newName)) {
            ArrayList<FileInfo> siblings = fetchChildren(this.getDisplayName2(), creds, true);
            String currentPath = trimTrailingSlashes(this.path);
            for (FileInfo sibling : siblings) {
               if (sibling == null || sibling.url == null
                     || TextUtils.equals(currentPath, trimTrailingSlashes(sibling.url.url))) {
                  continue;
               }
               if (NameUtils.matchesName(trimTrailingSlashes(sibling.name), newName)) {
                  throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
               }
            }
         }
         String oldPath = this.path;
         if (this.directory) {
            newName = StringUtils.appendSeparator(newName, "/");
         }
         String newPath = this.getDisplayName2() + newName;
         try (LockHandle pair = LockManager.acquirePair(oldPath, newPath)) {
            FileInfo targetInfo = null;
            try {
               targetInfo = statNode(newPath, creds);
            } catch (Exception e) {
               if (!MiscUtils.isFileNotFound(e)) {
                  throw e;
               }
            }
            if (targetInfo != null && !caseOnlyChange) {
               throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
            }
            SmbUrl oldUri = SmbUrl.parse(oldPath);
            SmbUrl newUri = SmbUrl.parse(newPath);
            try (SmbClient client = SessionRegistry.connect(oldUri, creds)) {
               client.rename(oldUri, newUri);
            }
            if (this.directory) {
               FolderViewStore.getInstance(FileManagerApplication.instance).renameFolder(oldPath, newPath);
            }
            this.setPath(newPath, creds);
            this.path = newPath;
            this.prepareForUse();
         }
      }
   }

   @Override
   public void setSize(long mtime) throws IOException {
      if (this.hasValidPath()) {
         final SmbUrl url = SmbUrl.parse(this.path);
         try (SmbClient client = SessionRegistry.connect(url, this.getCredentialsForPath())) {
            client.ensureOpen();
            client.runOperation("set_last_modified", "set", url,
                  new SetTimeAction(client, url, mtime));
         }
      }

      this.modifiedTime = mtime;
   }

   @SneakyThrows
   @Override
   public void delete(CancelSignal hintPolicy,
                      ProgressListener progress) {
      if (!this.hasValidPath()) {
         throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
      }
      String currentPath = this.path;
      try (LockHandle pair = LockManager.tryAcquireHierarchy(currentPath)) {
         if (pair == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_being_used));
         }
         SmbCredentials creds = this.getCredentialsForPath();
         deleteRemote(currentPath, creds);
         this.exists = false;
         if (this.directory) {
            FolderViewStore.getInstance(FileManagerApplication.instance).removeFolder(currentPath);
         }
      }
   }

   @Override
   public CloudIdentity getSettings() {
      return new CloudIdentity(ProviderType.SMB, parentPathOf(this.path), this.path);
   }

   public void addCreatedNode(String targetPath,
                              SmbCredentials creds,
                              FileNode dstNode) {
      int type = this.nodeType;
      if (type == 0 || type == 7) {
         type = this.directory ? 4 : 5;
      }
      FileInfo info = new FileInfo(
            SmbUrl.parse(targetPath),
            FileUtils.getFileName(targetPath),
            type,
            this.size,
            this.modifiedTime,
            this.selected,
            this.readable,
            this.writable);
      this.applyNodeInfo(info, creds);
      if (dstNode instanceof SmbFileNode) {
         ((SmbFileNode) dstNode).applyNodeInfo(info, creds);
      }
   }

   public boolean isNetworkRoot() {
      return "smb:////".equalsIgnoreCase(this.path)
            || "smb://".equalsIgnoreCase(this.path);
   }

   @Override
   public int getChildCount() {
      return R.menu.network_root_menu;
   }

   @Override
   public String getParentDir() {
      return !"smb:////".equalsIgnoreCase(this.parentPath)
            && !"smb://".equalsIgnoreCase(this.parentPath)
            ? this.parentPath
            : ResourceHelper.getStringRes(R.string.browse_net);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof FileNode)) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      FileNode other = (FileNode) o;
      String ownName = this.name;
      String otherName = other.name;
      if (ownName == null) {
         if (otherName != null) {
            return false;
         }
      } else if (!ownName.equals(otherName)) {
         return false;
      }
      return true;
   }

   public static void deleteRemote(String path, SmbCredentials creds) throws IOException {
      SmbUrl url = SmbUrl.parse(path);
      try (SmbClient client = SessionRegistry.connect(url, creds)) {
         client.ensureOpen();
         client.runOperation("delete", "delete", url,
               new SmbDeleteAction(client, url));
      }
   }

   public void initFromPath(String filePath, SmbCredentials credentialsOverride) {
      this.setPath(filePath, credentialsOverride);
      this.customCredentials = credentialsOverride != null;
      this.exists = false;
      this.useChecksum = false;
      this.name = FileUtils.getFileName(this.path);
      this.directory = this.path.endsWith(File.separator);
      this.refreshType();
      this.parentPath = this.parentPath2;
      this.canonicalPath = this.path;
   }

   public void initAsNetworkRoot() {
      this.path = "smb://";
      this.canonicalPath = "smb://";
      this.name = ResourceHelper.getStringRes(R.string.browse_net);
      this.exists = true;
      this.directory = true;
      this.writable = false;
      this.visibleInList = false;
      this.checkable = false;
      this.enabledInMenu = false;
      this.visible = false;
      this.networkRoot = true;
      this.canDelete = false;
      this.refreshType();
      this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconNameFor("icon_mobile_net"));
      this.thumbRes = this.iconRes;
   }

   public static SmbFileNode fromPath(String filePath, SmbCredentials creds) {
      SmbFileNode n = new SmbFileNode(filePath);
      n.initFromPath(filePath, creds);
      n.networkRoot = n.isNetworkRoot();
      n.canDelete = !n.isNetworkRoot();
      return n;
   }

   public SmbCredentials getCredentialsOrDefault() {
      return this.credentials == null ? SmbCredentials.defaults() : this.credentials;
   }

   public void setPath(String p, SmbCredentials creds) {
      SmbUrl smbUrl = SmbUrl.parse(p);
      p = smbUrl.url;
      if (p.equalsIgnoreCase("smb:////")) {
         p = "smb://";
      }
      this.path = p;
      this.credentials = creds == null ? SmbCredentials.defaults() : creds;
      this.parentPath = this.parentPath2 = smbUrl.getParent();
   }

   public static SmbFileNode createNode(SmbCredentials creds, String protocol, String child) {
      String path = protocol;
      SmbFileNode node;
      node = fromPath(path, creds);
      node.directory = true;
      if (!TextUtils.isEmpty(child)) {
         node.name = child;
      }
      node.refreshType();
      node.selected4 = true;
      SmbFileNode temp = node;
      return temp;
   }

}
