/*
 * Maps filesystem paths on storage that java.io cannot write to documents reachable through
 * Storage Access Framework tree grants, and performs node operations through the DocumentsContract
 * API. A shared static list of grants, each a volume id, a path inside that volume and the tree
 * uri, is filled from the resolver's persisted permissions or by takePermission. resolveDocument
 * finds a grant whose folder covers this node's path and walks down the remaining path segments by
 * child name, optionally creating missing ones. Each operation falls back to the superclass's
 * java.io behaviour when no document resolves. Metadata read from the provider's flags column
 * decides readability, writability, renaming and menu state.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SafFile extends LocalFileNode {
    /**
     * Shared by all nodes: iterators in hasGrantFor and resolveDocument walk a snapshot, so
     * takePermission can add entries meanwhile. The field is volatile because loadPersistedGrants
     * swaps in a whole new list. removeGrant runs before every add, so each (volume, path) pair
     * appears at most once.
     */
    public static volatile CopyOnWriteArrayList<TreeGrant> grants = new CopyOnWriteArrayList<>();
    /**
     * Set to true only after loadPersistedGrants finishes without an exception; canAccess uses it
     * to load grants lazily on first use.
     */
    public static volatile boolean initialized = false;
    /**
     * Filled lazily from the application instance by takePermission and loadPersistedGrants; stays
     * null until that instance exists.
     */
    public static ContentResolver resolver;

    public boolean renamable;

    static {
        // When this runs before the application instance is set, the load returns early and
        // initialized stays false, so canAccess retries later.
        loadPersistedGrants();
    }

    public SafFile(File file) {
        super(file);
        // writable comes from the superclass constructor; volume root paths are never renamable.
        this.renamable = this.writable && !Intents.isVolumePath(this.path);
    }

    /**
     * Parses the tree document id as "volume:path", e.g. "VOL:Music/Rock" gives volume "VOL" and
     * path "Music/Rock", while "VOL:" gives an empty path meaning the whole volume. Returns true
     * only after the persistable permission is taken; the grant is then added to the shared list.
     */
    public static synchronized boolean takePermission(Uri treeUri, int permissionFlags) {
        int flags;
        String treeDocumentId;
        boolean isWriteGranted;
        try {
            // getTreeDocumentId throws for a uri that is not a tree uri; mapping that to null
            // makes the method return false.
            treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (Exception unused) {
            treeDocumentId = null;
        }
        if (TextUtils.isEmpty(treeDocumentId)) {
            return false;
        }
        int indexOf = treeDocumentId.indexOf(":");
        // Rejects ids with no colon and ids that start with one, since neither yields a volume.
        if (indexOf <= 0) {
            return false;
        }
        TreeGrant treeGrant = new TreeGrant();
        treeGrant.uri = treeUri;
        treeGrant.volume = treeDocumentId.substring(0, indexOf);
        treeGrant.path = treeDocumentId.substring(indexOf + 1);
        ContentResolver contentResolver = resolver;
        if (contentResolver == null) {
            Application application = FileManagerApplication.instance;
            if (application != null) {
                contentResolver = application.getContentResolver();
                resolver = contentResolver;
            } else {
                contentResolver = null;
            }
        }
        if (contentResolver == null) {
            return false;
        }
        flags = (permissionFlags & 1) != 0 ? 1 : 0;
        isWriteGranted = (permissionFlags & 2) != 0;
        // Both bit 1 and bit 2 of the caller's flags must be set; otherwise nothing is taken and
        // false is returned.
        if (flags == 0 || !isWriteGranted) {
            return false;
        }
        try {
            // flags is 1 here, so the grant is persisted with bits 1 and 2 together; any exception
            // leaves the grant list unchanged.
            contentResolver.takePersistableUriPermission(treeUri, flags | 2);
        } catch (Exception unused2) {
            return false;
        }
        // Re-granting the same folder replaces its old entry instead of adding a second one.
        removeGrant(treeGrant.volume, treeGrant.path, grants);
        grants.add(treeGrant);
        return true;
    }

    /**
     * A null holder and a document that no longer exists both count as already deleted and return
     * true. A provider exception during deletion yields false, as does a RuntimeException from the
     * existence check.
     */
    public static boolean deleteIfExists(TaggedValueHolder documentHolder) {
        if (documentHolder != null) {
            boolean z = false;
            try {
                if (!documentHolder.exists()) {
                    return true;
                }
                try {
                    z = DocumentsContract.deleteDocument(((Context) documentHolder.primary).getContentResolver(), (Uri) documentHolder.secondary);
                } catch (Exception unused) {
                }
                return z;
            } catch (RuntimeException unused2) {
                return false;
            }
        }
        return true;
    }

    /**
     * An exception while checking counts as present, so createFile, createFolder and reload report
     * an existing entry instead of trying to create one.
     */
    public static boolean exists(TaggedValueHolder documentHolder) {
        if (documentHolder == null) {
            return false;
        }
        try {
            return documentHolder.exists();
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * str is a storage root and str2 the path relative to it. An empty relative path, the root
     * itself, matches only a whole-volume grant (empty grant path). Otherwise isPathUnder decides,
     * e.g. "Music/Rock" matches a grant on "Music" and any whole-volume grant, because isPathUnder
     * accepts every path under an empty base.
     */
    public static boolean hasGrantFor(String str, String str2) {
        Iterator<TreeGrant> it = grants.iterator();
        while (it.hasNext()) {
            TreeGrant next = it.next();
            if (next != null && matchesGrant(str, next) && (TextUtils.isEmpty(str2) ? TextUtils.isEmpty(next.path) : isPathUnder(str2, next.path))) {
                return true;
            }
        }
        return false;
    }

    /**
     * First looks for a StorageUtils.recentFiles entry whose value equals the root, ignoring
     * trailing separators on either side, and compares the part of its key before ":" with the
     * grant's volume. If no entry matches, it compares the name FileUtils.getFileName gives for
     * the root with the volume.
     */
    public static boolean matchesGrant(String str, TreeGrant treeGrant) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(treeGrant.volume)) {
            return false;
        }
        HashMap hashMap = StorageUtils.recentFiles;
        if (hashMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey()) && TextUtils.equals(FileUtils.removeTrailingSeparator(str), FileUtils.removeTrailingSeparator((String) entry.getValue()))) {
                    String str2 = (String) entry.getKey();
                    int indexOf = str2.indexOf(":");
                    // A key without a colon is compared as a whole.
                    if (indexOf >= 0) {
                        str2 = str2.substring(0, indexOf);
                    }
                    if (TextUtils.equals(str2, treeGrant.volume)) {
                        return true;
                    }
                }
            }
        }
        return TextUtils.equals(FileUtils.getFileName(str), treeGrant.volume);
    }

    /**
     * Tests whether path str lies at or below base str2. A null base is false and an empty base is
     * true, which is how whole-volume grants cover everything. Otherwise both sides lose trailing
     * separators, and the path must equal the base or start with the base in the form
     * normalizeTrailingSeparator returns.
     */
    public static boolean isPathUnder(String str, String str2) {
        if (TextUtils.isEmpty(str) || str2 == null) {
            return false;
        }
        if (str2.length() == 0) {
            return true;
        }
        String removeTrailingSeparator = FileUtils.removeTrailingSeparator(str);
        String removeTrailingSeparator2 = FileUtils.removeTrailingSeparator(str2);
        return (TextUtils.isEmpty(removeTrailingSeparator) || TextUtils.isEmpty(removeTrailingSeparator2)) ? false : TextUtils.equals(removeTrailingSeparator, removeTrailingSeparator2) || removeTrailingSeparator.startsWith(FileUtils.normalizeTrailingSeparator(removeTrailingSeparator2));
    }

    /**
     * True for a path on a removable volume that java.io cannot write (tested on the nearest
     * existing folder at or above it), so its writes must go through a document tree grant.
     */
    public static boolean needsDocumentAccess(String path) {
        if (TextUtils.isEmpty(path) || !Intents.isOnSdCard(path)) {
            return false;
        }
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        // If no ancestor exists at all, dir ends as null and the path is treated as needing
        // document access.
        return dir == null || !dir.canWrite();
    }

    /**
     * Splits the path into its storage root and a relative part with leading and trailing slashes
     * removed, e.g. root "/storage/VOL" and path "/storage/VOL/Music/" give "Music". It returns
     * false when StorageUtils.recentFiles is null or empty. On a miss it reloads the persisted
     * grants once and checks again, so grants persisted since the last load are picked up.
     */
    public static boolean canAccess(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String root = Intents.getStorageRoot(str);
        HashMap hashMap = StorageUtils.recentFiles;
        if (hashMap == null || hashMap.size() == 0 || TextUtils.isEmpty(root)) {
            return false;
        }
        String stripTrailingSlashes = FileUtils.stripTrailingSlashes(FileUtils.stripLeadingSlashes(str.substring(root.length())));
        if (!initialized) {
            loadPersistedGrants();
        }
        if (hasGrantFor(root, stripTrailingSlashes)) {
            return true;
        }
        loadPersistedGrants();
        return hasGrantFor(root, stripTrailingSlashes);
    }

    /**
     * Rebuilds the grant list from the resolver's persisted permissions, keeping only uris that
     * grant both read and write and carry a tree document id of the form "volume:path". The new
     * list replaces the old one, so an entry added by takePermission but absent from the persisted
     * set is dropped. Any exception is swallowed, leaving the previous list and flag in place. It
     * shares the class monitor with takePermission, so the two never interleave.
     */
    public static synchronized void loadPersistedGrants() {
        try {
            ContentResolver contentResolver = resolver;
            if (contentResolver == null) {
                Application application = FileManagerApplication.instance;
                if (application != null) {
                    contentResolver = application.getContentResolver();
                    resolver = contentResolver;
                } else {
                    contentResolver = null;
                }
            }
            if (contentResolver == null) {
                return;
            }
            List<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
            ArrayList arrayList = new ArrayList();
            if (persistedUriPermissions != null && persistedUriPermissions.size() != 0) {
                for (UriPermission uriPermission : persistedUriPermissions) {
                    Uri uri = null;
                    if (uriPermission != null) {
                        uri = uriPermission.getUri();
                    }
                    // Permissions that are read-only or write-only are ignored.
                    if (uri != null && uriPermission.isReadPermission() && uriPermission.isWritePermission()) {
                        TreeGrant treeGrant = new TreeGrant();
                        treeGrant.uri = uri;
                        String str = null;
                        try {
                            // A persisted uri that is not a tree, such as a single-document grant,
                            // makes this throw; str stays null and the entry is skipped below.
                            str = DocumentsContract.getTreeDocumentId(uri);
                        } catch (Exception unused2) {
                        }
                        int indexOf = TextUtils.isEmpty(str) ? -1 : str.indexOf(":");
                        if (indexOf <= 0) {
                            continue;
                        }
                        treeGrant.volume = str.substring(0, indexOf);
                        treeGrant.path = str.substring(indexOf + 1);
                        try {
                            // Stores the StorageUtils.recentFiles path for this tree id under the
                            // id itself; resolveDocument reads it back through
                            // ObjectUtils.getString to locate the folder a sub-folder grant
                            // covers. A null map raises a RuntimeException, which is caught so the
                            // grant is still kept.
                            ObjectUtils.putString(FileManagerApplication.instance, str, (String) StorageUtils.recentFiles.get(str));
                        } catch (RuntimeException unused3) {
                        }
                        // Deduplicates within the list being built, so the last persisted entry
                        // for a folder wins.
                        removeGrant(treeGrant.volume, treeGrant.path, arrayList);
                        arrayList.add(treeGrant);
                    }
                }
            }
            // The list is published only after it is complete, so readers never see a half-built
            // list.
            grants = new CopyOnWriteArrayList<>(arrayList);
            initialized = true;
        } catch (Exception unused) {
        }
    }

    /**
     * Reads a single document's metadata in one query and builds a DocumentInfo from it. The
     * display name and MIME type must both be non-empty, otherwise an IOException is thrown, as it
     * is when the cursor is null or has no row. The cursor is closed before a successful return
     * and in the catch block on any failure, with close errors attached as suppressed exceptions.
     */
    public static DocumentInfo readDocumentInfo(Application application, Uri uri) throws IOException {
        if (uri == null) {
            TypedDispatcher.throwIo("SAF document is unavailable");
            return null;
        }
        // The projection order fixes the column indexes read below: 1 name, 2 MIME type, 3 size, 4
        // modified time, 5 flags; column 0 is requested but not read here.
        String[] strArr = {"document_id", "_display_name", "mime_type", "_size", "last_modified", "flags"};
        Cursor query = application.getContentResolver().query(uri, strArr, null, null, null);
        try {
            if (query != null && query.moveToFirst()) {
                String string = query.getString(1);
                String string2 = query.getString(2);
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                    DocumentInfo documentInfo = new DocumentInfo(uri, string, string2, query.getLong(3), query.getLong(4), query.getInt(5));
                    query.close();
                    return documentInfo;
                }
                throw new IOException("SAF provider returned invalid document metadata");
            }
            throw new IOException("SAF provider returned no document metadata");
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Removes every grant with the given volume and exactly the given path; TextUtils.equals
     * treats two nulls as equal. Walking from the end keeps index removal from skipping the next
     * entry. An empty volume removes nothing.
     */
    public static void removeGrant(String str, String str2, List<TreeGrant> list) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        for (int size = list.size() - 1; size >= 0; size--) {
            TreeGrant treeGrant = list.get(size);
            if (treeGrant != null && TextUtils.equals(str, treeGrant.volume) && TextUtils.equals(str2, treeGrant.path)) {
                list.remove(size);
            }
        }
    }

    /**
     * Finds the filesystem folder for a tree id str, falling back to str2. The order is: an exact
     * StorageUtils.recentFiles lookup; then, only for a bare "volume:" id, any entry whose key has
     * the same volume before its colon; then "/storage/" plus the volume when it matches the
     * pattern below; and last str2, but only if it is an absolute path. E.g. "1A2B-3C4D:" with no
     * mapping gives "/storage/1A2B-3C4D", while "VOL:Music" with no exact mapping falls through to
     * str2.
     */
    public static String resolveVolumePath(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str2) || !str2.startsWith(File.separator)) {
                return null;
            }
            return str2;
        }
        HashMap hashMap = StorageUtils.recentFiles;
        String str3 = hashMap == null ? null : (String) hashMap.get(str);
        if (!TextUtils.isEmpty(str3)) {
            return str3;
        }
        int indexOf2 = str.indexOf(":");
        // Only the bare "volume:" form, with the colon as its last character, gets the volume-wide
        // search.
        if (indexOf2 > 0 && indexOf2 == str.length() - 1 && hashMap != null) {
            String substring = str.substring(0, indexOf2);
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    String str4 = (String) entry.getKey();
                    int indexOf = str4.indexOf(":");
                    if (indexOf >= 0) {
                        str4 = str4.substring(0, indexOf);
                    }
                    if (TextUtils.equals(substring, str4) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        return (String) entry.getValue();
                    }
                }
            }
            // Volume ids of removable storage look like "ABCD-1234"
            if (substring.matches("(?i)[0-9a-f]{4}-[0-9a-f]{4}")) {
                return "/storage/" + substring;
            }
        }
        if (TextUtils.isEmpty(str2) || !str2.startsWith(File.separator)) {
            return null;
        }
        return str2;
    }

    /**
     * Returns the document for this node's path, or null when no grant covers the path or a
     * segment is missing and not created. z allows creating missing segments; z2 makes the last
     * segment a folder rather than a file. For each grant on the same volume, it works out the
     * filesystem folder the grant covers, checks that this path lies under it, and then walks the
     * rest of the path down from the granted folder's document.
     */
    public final TaggedValueHolder resolveDocument(boolean z, boolean z2) {
        String str;
        Application application;
        Uri uriBuildDocumentUriUsingTree;
        TaggedValueHolder taggedValueHolder;
        if (TextUtils.isEmpty(this.path) || (application = FileManagerApplication.instance) == null) {
            return null;
        }
        String root = Intents.getStorageRoot(this.path);
        HashMap hashMap = StorageUtils.recentFiles;
        if (hashMap == null || hashMap.size() == 0 || TextUtils.isEmpty(root)) {
            return null;
        }
        // Relative path below the storage root, e.g. "/storage/VOL/Music/Rock/a.mp3" with root
        // "/storage/VOL" gives "Music/Rock/a.mp3".
        String stripTrailingSlashes = FileUtils.stripTrailingSlashes(FileUtils.stripLeadingSlashes(this.path.substring(root.length())));
        Iterator<TreeGrant> it = grants.iterator();
        while (it.hasNext()) {
            TreeGrant next = it.next();
            if (next != null && next.uri != null && next.path != null && matchesGrant(root, next)) {
                // The same "volume:path" key under which loadPersistedGrants stored the folder
                // path.
                String str2 = next.volume + ":" + next.path;
                if (next.path.length() == 0) {
                    // For a whole-volume grant the storage root is passed as the fallback, so the
                    // root itself is used when no mapping is known.
                    str = resolveVolumePath(next.volume + ":", root);
                } else {
                    str = ObjectUtils.getString(application, str2, null);
                }
                // When nothing was stored for a sub-folder grant, the id is resolved directly,
                // with no fallback path.
                String strResolveVolumePath = TextUtils.isEmpty(str) ? resolveVolumePath(str2, null) : str;
                if (!TextUtils.isEmpty(strResolveVolumePath) && isPathUnder(this.path, strResolveVolumePath)) {
                    Uri uri = next.uri;
                    String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
                    if (DocumentsContract.isDocumentUri(application, uri)) {
                        // A tree uri that is also a document uri names a specific document, so its
                        // document id is used instead of the tree root's id.
                        treeDocumentId = DocumentsContract.getDocumentId(uri);
                    }
                    if (treeDocumentId == null) {
                        TypeTagAdapter.failWithValue("Could not get document ID from Uri: ", uri);
                        return null;
                    }
                    uriBuildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(uri, treeDocumentId);
                    if (uriBuildDocumentUriUsingTree == null) {
                        throw new NullPointerException("Failed to build documentUri from a tree: " + uri);
                    }
                    TaggedValueHolder taggedValueHolder2 = new TaggedValueHolder(application, uriBuildDocumentUriUsingTree, 15);
                    // Strips the grant's own path from the relative path, e.g. "Music/Rock/a.mp3"
                    // under a grant on "Music" becomes "Rock/a.mp3". A relative path shorter than
                    // the grant path moves on to the next grant.
                    if (next.path.length() > 0) {
                        if (stripTrailingSlashes.length() < next.path.length()) {
                            continue;
                        }
                        stripTrailingSlashes = FileUtils.stripLeadingSlashes(stripTrailingSlashes.substring(next.path.length()));
                    }
                    // Nothing left means this path is the granted folder itself.
                    if (TextUtils.isEmpty(stripTrailingSlashes)) {
                        return taggedValueHolder2;
                    }
                    // Walk down the remaining path segments, creating missing ones if requested
                    String[] strArrSplit = stripTrailingSlashes.split(File.separator);
                    int i = 0;
                    taggedValueHolder = null;
                    while (i < strArrSplit.length && !TextUtils.isEmpty(strArrSplit[i])) {
                        taggedValueHolder = taggedValueHolder2.findChildByName(strArrSplit[i]);
                        if (taggedValueHolder == null && z) {
                            // Only the final segment with z2 false becomes a file; intermediate
                            // segments, and the final one when z2 is true, become directories. The
                            // MIME type comes from the lowercased extension, e.g. "Photo.JPG"
                            // looks up "jpg", with "application/octet-stream" when the extension
                            // is missing or unknown.
                            if (i == strArrSplit.length - 1 && !z2) {
                                String fileExtension = FileUtils.getFileExtension(strArrSplit[i]);
                                String mimeTypeFromExtension = TextUtils.isEmpty(fileExtension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.ROOT));
                                if (TextUtils.isEmpty(mimeTypeFromExtension)) {
                                    mimeTypeFromExtension = "application/octet-stream";
                                }
                                String str3 = strArrSplit[i];
                                Context context2 = (Context) taggedValueHolder2.primary;
                                Uri uri2 = (Uri) taggedValueHolder2.secondary;
                                uriBuildDocumentUriUsingTree = null;
                                try {
                                    uriBuildDocumentUriUsingTree = DocumentsContract.createDocument(context2.getContentResolver(), uri2, mimeTypeFromExtension, str3);
                                } catch (Exception unused) {
                                }
                                taggedValueHolder = uriBuildDocumentUriUsingTree == null ? null : new TaggedValueHolder(context2, uriBuildDocumentUriUsingTree, 15);
                            } else {
                                String str4 = strArrSplit[i];
                                Context context3 = (Context) taggedValueHolder2.primary;
                                Uri uri3 = (Uri) taggedValueHolder2.secondary;
                                uriBuildDocumentUriUsingTree = null;
                                try {
                                    uriBuildDocumentUriUsingTree = DocumentsContract.createDocument(context3.getContentResolver(), uri3, "vnd.android.document/directory", str4);
                                } catch (Exception unused2) {
                                }
                                taggedValueHolder = uriBuildDocumentUriUsingTree == null ? null : new TaggedValueHolder(context3, uriBuildDocumentUriUsingTree, 15);
                            }
                        }
                        // A segment that is neither found nor created ends the walk with null.
                        if (taggedValueHolder == null) {
                            return taggedValueHolder;
                        }
                        i++;
                        taggedValueHolder2 = taggedValueHolder;
                    }
                    // Holds the document for the last segment walked.
                    return taggedValueHolder;
                }
            }
        }
        return null;
    }

    /**
     * A null holder only marks the node missing and not renamable; other fields keep their values.
     * Otherwise it prefers full metadata through readDocumentInfo and applyDocumentInfo, and on
     * any failure falls back to per-column queries that leave the node read-only.
     */
    public final void applyDocument(TaggedValueHolder taggedValueHolder) {
        if (taggedValueHolder == null) {
            this.exists = false;
            this.renamable = false;
            return;
        }
        Context context = (Context) taggedValueHolder.primary;
        Application application = FileManagerApplication.instance;
        if (application != null) {
            try {
                applyDocumentInfo(application, readDocumentInfo(application, (Uri) taggedValueHolder.secondary));
                return;
            } catch (Exception unused) {
            }
        }
        this.exists = true;
        this.name = AppHelpers.queryString(context, (Uri) taggedValueHolder.secondary, "_display_name");
        this.directory = taggedValueHolder.isDirectory();
        this.size = AppHelpers.queryLong(context, (Uri) taggedValueHolder.secondary, "_size");
        this.modifiedTime = AppHelpers.queryLong(context, (Uri) taggedValueHolder.secondary, "last_modified");
        Uri uri = (Uri) taggedValueHolder.secondary;
        // Readable needs read permission on the uri (mode 1 must return 0), a non-empty MIME type,
        // and, for document uris, bit 512 of the flags clear.
        boolean z = context.checkCallingOrSelfUriPermission(uri, 1) == 0 && !TextUtils.isEmpty(AppHelpers.queryString(context, uri, "mime_type"))
                && (!DocumentsContract.isDocumentUri(context, (Uri) taggedValueHolder.secondary)
                || (AppHelpers.queryLong(context, (Uri) taggedValueHolder.secondary, "flags") & 512) == 0);
        this.readable = z;
        // This fallback path never grants write, selection, menu or rename rights.
        this.writable = false;
        this.visibleInList = z && !Intents.isVolumePath(this.path);
        this.checkable = false;
        this.enabledInMenu = false;
        this.renamable = false;
        FileType fileType = this.directory ? FileType.FOLDER : FileTypes.fromName(this.name);
        this.fileType = fileType;
        this.typeName = ResourceHelper.getStringByName(fileType.toString());
        updateIconRes();
    }

    /**
     * Turns the provider's flags into capabilities. The mask 8704 is bits 512 and 8192; if either
     * is set the node is neither readable nor writable. Writable also needs write permission and
     * bit 8 for a directory or bit 2 for a file. Menu use needs bit 4, renaming bit 64, and both
     * need write permission and a non-volume path. E.g. flags 70 (64+4+2) with both permissions
     * make a file writable, renamable and usable in the menu, but a directory with the same flags
     * is not writable because bit 8 is clear.
     */
    public final void applyDocumentInfo(Application application, DocumentInfo documentInfo) {
        int i = documentInfo.flags;
        boolean z = (i & 8704) == 0;
        Uri uri = documentInfo.uri;
        this.exists = true;
        this.name = documentInfo.name;
        this.directory = "vnd.android.document/directory".equals(documentInfo.mimeType);
        this.size = documentInfo.size;
        this.modifiedTime = documentInfo.lastModified;
        this.readable = z && !TextUtils.isEmpty(documentInfo.mimeType) && application.checkCallingOrSelfUriPermission(uri, 1) == 0;
        boolean z2 = application.checkCallingOrSelfUriPermission(uri, 2) == 0;
        this.writable = z && z2 && (i & (this.directory ? 8 : 2)) != 0;
        this.visibleInList = this.readable && !Intents.isVolumePath(this.path);
        boolean z3 = z2 && !Intents.isVolumePath(this.path) && (i & 4) != 0;
        this.enabledInMenu = z3;
        this.checkable = this.visibleInList && z3;
        this.renamable = z2 && !Intents.isVolumePath(this.path) && (i & 64) != 0;
        FileType fileType = this.directory ? FileType.FOLDER : FileTypes.fromName(this.name);
        this.fileType = fileType;
        this.typeName = ResourceHelper.getStringByName(fileType.toString());
        updateIconRes();
    }

    /**
     * Fails with the already-exists message when a document is found without creating anything;
     * otherwise it resolves again with creation allowed and refreshes this node from the result.
     */
    @Override
    public void createFile() throws AccessException {
        int stringRes;
        if (exists(resolveDocument(false, true))) {
            stringRes = R.string.error_file_already_exist;
        } else {
            TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(true, true);
            if (taggedValueHolderResolveDocument != null && taggedValueHolderResolveDocument.isDirectory()) {
                applyDocument(taggedValueHolderResolveDocument);
                return;
            }
            stringRes = R.string.error_mkdir_fail;
        }
        throw new AccessException(ResourceHelper.getStringRes(stringRes));
    }

    /**
     * An existing directory is accepted and simply refreshed, while an existing non-directory
     * fails. A missing path is resolved with creation allowed, and every missing segment becomes a
     * folder.
     */
    @Override
    public void createFolder() throws AccessException {
        int stringRes;
        TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(false, true);
        if (exists(taggedValueHolderResolveDocument)) {
            if (!taggedValueHolderResolveDocument.isDirectory()) {
                stringRes = R.string.error_file_already_exist;
            } else {
                applyDocument(taggedValueHolderResolveDocument);
                return;
            }
        } else {
            taggedValueHolderResolveDocument = resolveDocument(true, true);
            if (taggedValueHolderResolveDocument != null && taggedValueHolderResolveDocument.isDirectory()) {
                applyDocument(taggedValueHolderResolveDocument);
                return;
            }
            stringRes = R.string.error_mkdir_fail;
        }
        throw new AccessException(ResourceHelper.getStringRes(stringRes));
    }

    /**
     * Fails when the path already exists. Otherwise it resolves with creation allowed and the last
     * segment made as a file, and succeeds only for a non-directory result.
     */
    @Override
    public void reload() throws AccessException {
        int stringRes;
        if (exists(resolveDocument(false, false))) {
            stringRes = R.string.error_file_already_exist;
        } else {
            TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(true, false);
            if (taggedValueHolderResolveDocument != null && !taggedValueHolderResolveDocument.isDirectory()) {
                applyDocument(taggedValueHolderResolveDocument);
                return;
            }
            stringRes = R.string.error_create_new_file_fail;
        }
        throw new AccessException(ResourceHelper.getStringRes(stringRes));
    }

    /**
     * A cancelled signal returns before any work. Without a resolvable document the superclass
     * delete runs. A false result or exception from the provider becomes an AccessException; only
     * after a successful delete is LocalFileNode.totallyDeleteFile called with the path and
     * directory flag. The progress listener is passed only to the superclass.
     */
    @Override
    public void delete(CancelSignal cancelSignal, ProgressListener progressListener) {
        try {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return;
            }
            TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(false, false);
            if (taggedValueHolderResolveDocument == null) {
                super.delete(cancelSignal, progressListener);
                return;
            }
            String str2 = this.path;
            boolean z = this.directory;
            boolean z2 = false;
            try {
                z2 = DocumentsContract.deleteDocument(((Context) taggedValueHolderResolveDocument.primary).getContentResolver(), (Uri) taggedValueHolderResolveDocument.secondary);
            } catch (Exception unused) {
            }
            if (!z2) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_delete_fail));
            }
            LocalFileNode.totallyDeleteFile(str2, z);
        } catch (Throwable thrown) {
            // The caught Throwable leaves the method unchanged, including checked exceptions.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Checks run in order: blank name or missing parent, then the name validation, which returns
     * -1 when the name is valid or a string resource id otherwise, then conflicts with existing
     * siblings. Only then is the document renamed, after which the path, the file, the metadata,
     * the folder view store for directories and the listeners are updated.
     */
    @Override
    public void rename(String str) throws AccessException {
        boolean z;
        if (TextUtils.isEmpty(str) || TextUtils.getTrimmedLength(str) == 0 || this.file == null || this.file.getParentFile() == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
        }
        int iValidateFileName = AppUtils.validateFileName(str);
        if (iValidateFileName != -1) {
            throw new AccessException(ResourceHelper.getStringRes(iValidateFileName));
        }
        // A case-only change, e.g. "photo.jpg" to "Photo.jpg", sets z; an identical name does not.
        if (!this.file.getName().equals(str) && NameUtils.isSameNameIgnoringCase(this.file.getName(), str)) {
            z = true;
        } else {
            z = false;
        }
        // For a case-only rename, the target File may resolve to the node itself, so the plain
        // existence test is skipped for it.
        if (AppHelpers.hasCaseInsensitiveSibling(this.file, str) || (new File(this.file.getParentFile(), str).exists() && !z)) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
        }
        TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(false, false);
        if (taggedValueHolderResolveDocument == null) {
            super.rename(str);
            return;
        }
        boolean z2 = this.directory;
        String str2 = this.path;
        if (z) {
            // A case-only rename goes through a temporary name first
            String name = this.file.getName();
            if (!taggedValueHolderResolveDocument.rename(".cre_" + System.currentTimeMillis() + "_" + str)) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
            }
            // If the second step fails, it tries to restore the original name, ignoring the
            // result, before reporting the failure.
            if (!taggedValueHolderResolveDocument.rename(str)) {
                taggedValueHolderResolveDocument.rename(name);
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
            }
        } else if (!taggedValueHolderResolveDocument.rename(str)) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
        }
        // The new path is built from the parent path, not from the old path, so only the last name
        // changes.
        String strQ = StringUtil.appendAll(new StringBuilder().append(this.parentPath), File.separator, str);
        this.path = strQ;
        this.file = new File(this.path);
        applyDocument(taggedValueHolderResolveDocument);
        // Nothing is announced when the path ends up unchanged.
        if (!strQ.equals(str2)) {
            if (z2) {
                FolderViewStore.getInstance(FileManagerApplication.instance).renameFolder(str2, strQ);
            }
            notifyRenamed(str2, strQ);
        }
    }

    /**
     * Lists through java.io first, with z including hidden entries and FileFilter2 applied
     * otherwise. Only when listFiles returns null does it query the provider for the resolved
     * folder's children. Any row with an empty id, name or MIME type, or an invalid name, fails
     * the whole listing. Each child gets its metadata from the same row, with no second query.
     */
    @Override
    public List listChildren(boolean z) {
        try {
            ArrayList arrayList = new ArrayList();
            File[] files = z ? this.file.listFiles() : this.file.listFiles(new FileFilter2());
            int i = 0;
            if (files != null) {
                int length = files.length;
                while (i < length) {
                    File file = files[i];
                    if (file != null) {
                        arrayList.add(new SafFile(file));
                    }
                    i++;
                }
            } else {
                // Resolves without creating anything; an unresolvable folder fails with the
                // "Permission Deny" exception.
                TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(false, true);
                Application application = FileManagerApplication.instance;
                if (taggedValueHolderResolveDocument == null || application == null) {
                    throw new Exception("Permission Deny");
                }
                Uri uri = (Uri) taggedValueHolderResolveDocument.secondary;
                if (uri == null) {
                    TypedDispatcher.throwIo("SAF directory is unavailable");
                    return null;
                }
                // The children uri is built within the same tree, so the tree grant covers the
                // query.
                Uri uriBuildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
                ArrayList<DocumentInfo> documents = new ArrayList<>();
                String[] strArr = {"document_id", "_display_name", "mime_type", "_size", "last_modified", "flags"};
                Cursor cursorQuery = application.getContentResolver().query(uriBuildChildDocumentsUriUsingTree, strArr, null, null, null);
                try {
                    if (cursorQuery == null) {
                        throw new IOException("SAF provider returned no directory cursor");
                    }
                    while (cursorQuery.moveToNext()) {
                        String string = cursorQuery.getString(0);
                        String string2 = cursorQuery.getString(1);
                        String string3 = cursorQuery.getString(2);
                        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string2) || TextUtils.isEmpty(string3) || !FileNode.isValidName(string2)) {
                            throw new IOException("SAF provider returned invalid document metadata");
                        }
                        // Each child's uri is built from the tree uri and the child's id, keeping
                        // it under the same grant.
                        documents.add(new DocumentInfo(DocumentsContract.buildDocumentUriUsingTree(uri, string), string2, string3, cursorQuery.getLong(3), cursorQuery.getLong(4), cursorQuery.getInt(5)));
                    }
                } catch (Throwable th) {
                    if (cursorQuery != null) {
                        try {
                            cursorQuery.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                // Closed here on the success path; the catch block above closes it on failure.
                cursorQuery.close();
                for (DocumentInfo documentInfo : documents) {
                    String str = documentInfo.name;
                    // Names starting with "." are dropped unless hidden entries were requested.
                    if (!TextUtils.isEmpty(str) && (z || !str.startsWith("."))) {
                        SafFile safFile = new SafFile(new File(this.file, str));
                        safFile.applyDocumentInfo(application, documentInfo);
                        arrayList.add(safFile);
                    }
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Falls back to the superclass when no document resolves or the application instance is
     * missing; a null stream from the provider becomes a not-exists error.
     */
    @Override
    public InputStream openInput() throws FileNotFoundException, AccessException {
        TaggedValueHolder taggedValueHolderResolveDocument = resolveDocument(false, false);
        Application application = FileManagerApplication.instance;
        if (taggedValueHolderResolveDocument == null || application == null) {
            return super.openInput();
        }
        InputStream inputStreamOpenInputStream = application.getContentResolver().openInputStream((Uri) taggedValueHolderResolveDocument.secondary);
        if (inputStreamOpenInputStream != null) {
            return inputStreamOpenInputStream;
        }
        throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
    }

    /**
     * Needs the parent folder's document, resolved through a fresh node without creation; if there
     * is none, or no application instance, the superclass handles the write. Writing goes into a
     * new temporary document in that folder, opened in "wt" mode. The stream is handed to
     * SafOutputStream together with the parent, the temporary document, the existing target (or
     * null when absent) and the final name.
     */
    @Override
    public OutputStream openOutput() throws FileNotFoundException, AccessException {
        TaggedValueHolder taggedValueHolderResolveDocument;
        TaggedValueHolder taggedValueHolderResolveDocument2;
        Uri tempUri;
        if (this .file == null || this.file.getParentFile() == null) {
            taggedValueHolderResolveDocument = null;
        } else {
            taggedValueHolderResolveDocument = new SafFile(this.file.getParentFile()).resolveDocument(false, true);
        }
        if (taggedValueHolderResolveDocument == null) {
            return super.openOutput();
        }
        Application application = FileManagerApplication.instance;
        if (application == null) {
            return super.openOutput();
        }
        TaggedValueHolder taggedValueHolderResolveDocument4 = resolveDocument(false, false);
        if (!exists(taggedValueHolderResolveDocument4)) {
            taggedValueHolderResolveDocument4 = null;
        }
        // A random UUID keeps concurrent writes in the same folder from colliding on the temporary
        // name.
        String str = ".fileone-write-" + UUID.randomUUID() + ".tmp";
        Context context = (Context) taggedValueHolderResolveDocument.primary;
        Uri uri = (Uri) taggedValueHolderResolveDocument.secondary;
        taggedValueHolderResolveDocument2 = null;
        try {
            tempUri = DocumentsContract.createDocument(context.getContentResolver(), uri, "application/octet-stream", str);
        } catch (Exception unused) {
            tempUri = null;
        }
        if (tempUri != null) {
            taggedValueHolderResolveDocument2 = new TaggedValueHolder(context, tempUri, 15);
        }
        if (taggedValueHolderResolveDocument2 == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
        }
        OutputStream outputStreamOpenOutputStream = application.getContentResolver().openOutputStream((Uri) taggedValueHolderResolveDocument2.secondary, "wt");
        if (outputStreamOpenOutputStream != null) {
            return new SafOutputStream(this, outputStreamOpenOutputStream, taggedValueHolderResolveDocument, taggedValueHolderResolveDocument2, taggedValueHolderResolveDocument4, this.file.getName());
        }
        try {
            // A temporary document that cannot be opened is deleted before the error is reported.
            DocumentsContract.deleteDocument(((Context) taggedValueHolderResolveDocument2.primary).getContentResolver(), (Uri) taggedValueHolderResolveDocument2.secondary);
        } catch (Exception unused2) {
        }
        throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
    }

    /**
     * Opens from the start and skips forward to offset j, with negative offsets treated as 0. skip
     * may return 0 before the end, so a single read then advances one byte, and end of stream
     * raises an IOException. E.g. j = 10: skip returns 4, leaving 6; skip returns 0 and read
     * returns a byte, leaving 5. The stream is closed on any failure before the error is rethrown.
     */
    @Override
    public InputStream openStreamAt(long j) {
        try {
            InputStream inputStreamOpenInput = openInput();
            long jMax = Math.max(0L, j);
            while (jMax > 0) {
                try {
                    long jSkip = inputStreamOpenInput.skip(jMax);
                    if (jSkip <= 0) {
                        if (inputStreamOpenInput.read() < 0) {
                            throw new IOException("Unable to seek SAF input stream");
                        }
                        jSkip = 1;
                    }
                    jMax -= jSkip;
                } catch (Exception e) {
                    inputStreamOpenInput.close();
                    throw e;
                }
            }
            return inputStreamOpenInput;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Resolves with creation allowed and the last segment made as a file, so missing parent
     * folders are created as directories. Unlike openOutput, it writes straight into the target:
     * "wa" appends to it and "wt" truncates it.
     */
    @Override
    public OutputStream openOutputResume(boolean append) throws FileNotFoundException, AccessException {
        TaggedValueHolder targetDoc = resolveDocument(true, false);
        final Application app = FileManagerApplication.instance;
        if (targetDoc == null || app == null) {
            return super.openOutputResume(append);
        }
        String mode = append ? "wa" : "wt";
        OutputStream os = app.getContentResolver().openOutputStream((Uri) targetDoc.secondary, mode);
        if (os != null) {
            return os;
        }
        throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
    }

    @Override
    public VersionedLabelKey readVersionKey() {
        return null;
    }

    @Override
    public boolean isWritable() {
        return this.writable;
    }

    @Override
    public boolean hasFile() {
        return false;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at each call site, the compiler accepts any
        // Throwable here; the RuntimeException return type lets callers write "throw
        // sneakyRethrow(...)" so the branch visibly ends.
        throw (T) thrown;
    }
}
