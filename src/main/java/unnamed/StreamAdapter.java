/*
 * One adapter class that fills many roles: each method casts target to the type it needs. Those
 * types include a RandomAccessFile, an InputStream, an OutputStream, a byte array, a list of type
 * handlers, a FragmentManager and several app objects. So a method works only on an instance built
 * around the matching type, and any other gives a ClassCastException. The encoding methods write
 * tag, length and content bytes to an OutputStream target and call back into this adapter when
 * values encode themselves. The reading methods pull single bytes or blocks from an InputStream or
 * a file.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.manager.FavoriteDataManager;
import com.jalsabex.filemanager.manager.NavigationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class StreamAdapter implements SeekableSource, ErrorCallback, ByteInput, TextInputCallback, ResultListener, ByteCallback, SessionStateCallback, RefreshCallback, PositionedInput, NamedKey {
    /**
     * Read only by onError and by the int-only constructor; the byte-array, File and SideNavItem
     * constructors fix it at 2, 16 and 1.
     */
    public final int kind;
    public Object target;

    public StreamAdapter(int i, Object obj) {
        super();
        this.kind = i;
        this.target = obj;
    }
    @Override
    public String getLabel() {
        return (String) target;
    }
    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        MainActivity activity = (MainActivity) target;
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            int resId = typedValue.resourceId;
            MiscUtils.getDrawableCompat(activity, resId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            int hCandidate = typedValue.resourceId;
            if (hCandidate != 0)
                activity.setTheme(hCandidate);
        }
    }
    /**
     * close, getPosition, readFully and seek all need the RandomAccessFile created by the File
     * constructor.
     */
    @Override
    public void close() throws IOException {
        ((RandomAccessFile) target).close();
    }
    /**
     * Scans entries in list order under this instance's lock and returns the handler of the first
     * entry whose type is cls or a supertype of it. So with entries for Object then String, a
     * lookup of String gets Object's handler. Returns null when no entry matches.
     */
    public FileEncoder findByClass(Class cls) {
        synchronized (this) {
            int arraySize = ((ArrayList) target).size();
            int n = 0;
            while (n < arraySize) {
                TypeHandlerEntry entry = (TypeHandlerEntry) ((ArrayList) target).get(n);
                Class<?> entryCls = entry.type;
                boolean assignable = entryCls.isAssignableFrom(cls);
                if (assignable) {
                    return entry.handler;
                }
                int nextN = n + 1;
                n = nextN;
            }
            return null;
        }
    }
    /**
     * Counts the bytes writeVarint emits for i: 1 below 128, otherwise a header byte plus one per
     * significant byte. For example 200 gives 2, and 300 gives 3 because 300 >>> 8 is 1.
     */
    public static int countBytes(int i) {
        if (i < 128)
            return 1;
        int result = 2;
        while ((i >>>= 8) != 0) result++;
        return result;
    }
    /**
     * Total size of one encoded value: the length bytes, one tag byte when hasFlag is true, then
     * the content, so 300 with a tag gives 3 + 1 + 300 = 304.
     */
    public static int sizeWithFlag(int valSize, boolean hasFlag) {
        int varBytes = countBytes(valSize);
        return varBytes + (hasFlag ? 1 : 0) + valSize;
    }
    // Number of bytes needed to encode a tag number in base-128 form.
    public static int tagLength(int tagNo) {
        // Below 31 the tag fits in the identifier byte itself. Above that the result is one
        // identifier byte plus one byte per 7 bits, matching writeHeader, so 200 gives 3.
        if (tagNo < 31)
            return 1;
        int result = 2;
        while ((tagNo >>>= 7) != 0) result++;
        return result;
    }
    @Override
    public long getPosition() throws IOException {
        return ((RandomAccessFile) target).getFilePointer();
    }
    @Override
    public void onError(Exception exception) {
        // For kind 3 the timeout is cancelled before the task is failed or, when exception is
        // null, marked done and completed. Every other kind forwards the exception, null included,
        // to reportError.
        switch (this.kind) {
            case 3:
                ((PendingTask) target).timeout.cancel();
                if (exception != null) {
                    ((PendingTask) target).fail(exception);
                } else {
                    ((PendingTask) target).done = true;
                    ((PendingTask) target).complete();
                }
                return;
        }
        ((SwitchableSource) target).reportError(exception);
    }
    @Override
    public void onResult(Object resultObj) {
        // Takes the next launched-request record from the FragmentManager and finds the fragment
        // by its who id. It then delivers the request code with the result code and data; if
        // either lookup is null the result is logged and dropped.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) resultObj;
        androidx.fragment.app.FragmentManager executor = (androidx.fragment.app.FragmentManager) target;
        Pair2 pair = androidx.fragment.app.a.pollLaunched(executor, false);
        if (pair == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String uniqueId = pair.who;
        int requestCode = pair.requestCode;
        androidx.fragment.app.Fragment fragment = androidx.fragment.app.a.findFragmentByWho(executor, uniqueId);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + uniqueId);
            return;
        }
        fragment.onActivityResult(requestCode, result.getResultCode(), result.getData());
    }
    @Override
    public int readFully(byte[] bArr, int n2) throws IOException {
        ((RandomAccessFile) target).readFully(bArr, 0, n2);
        return n2;
    }
    @Override
    public short readByte() throws IOException {
        InputStream is = (InputStream) target;
        int b = is.read();
        if (b == -1)
            throw new EndOfInputException();
        return (short) b;
    }
    /** One byte from the input stream, or -1 at its end. */
    @Override
    public int read() throws IOException {
        return ((InputStream) target).read();
    }
    @Override
    public int readFullyInto(byte[] bArr, int numOfBytes) throws IOException {
        // A single read may return fewer bytes than asked, so this loops. Asked for 10 with 6
        // available before the end, it returns 6. It throws only when the stream is already at its
        // end; asking for 0 returns 0 without reading.
        int totalRead = 0;
        int b = 0;
        while (totalRead < numOfBytes) {
            InputStream is = (InputStream) target;
            int remaining = numOfBytes - totalRead;
            int chunk = is.read(bArr, totalRead, remaining);
            b = chunk;
            if (chunk == -1)
                break;
            totalRead += chunk;
        }
        if (totalRead == 0 && b == -1)
            throw new EndOfInputException();
        return totalRead;
    }
    @Override
    public int readUnsignedShort() throws IOException {
        // Big-endian: bytes 0x01 then 0x02 give 258, and each part is 0 to 255, so no sign bits
        // leak in.
        int high = readByte() << 8;
        int low = readByte();
        return high | low;
    }
    @Override
    public void refreshDisplay() {
        FileListAdapter3 subAdapter = ((FileContentFragment) target).adapter;
        if (subAdapter == null)
            return;
        Context ctx = subAdapter.context;
        if (!subAdapter.isDataReady())
            return;
        // Both selection lists are captured as item lists before the in-place sort and handed to
        // restoreSelections after it.
        ArrayList cacheList = subAdapter.toItemList(subAdapter.listModel.selected);
        ArrayList selectedList = subAdapter.toItemList(subAdapter.listModel.checked);
        BrowserHost selectionHolder = subAdapter.selectionHolder;
        Integer navDirId = null;
        FileNode currentNode;
        if (selectionHolder == null)
            currentNode = null;
        else
            currentNode = ((FileBrowser) selectionHolder).currentNode;
        if (currentNode != null) {
            // A failure reading depth leaves navDirId null.
            try {
                navDirId = currentNode.depth;
            } catch (Exception ex) {
            }
        }
        // Directories that support their own sort mode use the settings saved for that id; all
        // others use the global settings. The sort indicator below follows the same choice.
        boolean navDirSupportsSort = FileListAdapter.supportsSortMode(currentNode, navDirId);
        SelectionState listModel = subAdapter.listModel;
        if (navDirSupportsSort) {
            List fileList = listModel.items;
            int dirId = navDirId;
            SortField storedType = FileSorter.loadSortTypeFor(ctx, dirId);
            int storedMode = FileSorter.loadSortModeFor(ctx, dirId);
            FileSorter.sortFiles(fileList, storedType, storedMode);
        } else {
            List fileList = listModel.items;
            SortField storedType = FileSorter.loadSortType(ctx);
            int storedMode = FileSorter.loadSortMode(ctx);
            FileSorter.sortFiles(fileList, storedType, storedMode);
        }
        subAdapter.restoreSelections(cacheList, selectedList);
        subAdapter.notifyDataSetChanged();
        if (subAdapter.sortListener != null) {
            boolean supportsSort = FileListAdapter.supportsSortMode(currentNode, navDirId);
            FileContentFragment listener = subAdapter.sortListener;
            if (supportsSort) {
                SortField updatedType = FileSorter.loadSortTypeFor(ctx, navDirId);
                int updatedMode = FileSorter.loadSortModeFor(ctx, navDirId);
                listener.updateSortIndicator(updatedType, updatedMode);
                return;
            }
            SortField fallbackType = FileSorter.loadSortType(ctx);
            int fallbackMode = FileSorter.loadSortMode(ctx);
            listener.updateSortIndicator(fallbackType, fallbackMode);
        }
    }
    @Override
    public long skip(long n) throws IOException {
        InputStream is = (InputStream) target;
        if (n < 0)
            return 0;
        long avail = n;
        while (avail > 0) {
            long bytesSkipped = is.skip(avail);
            // InputStream.skip may return 0 before the end of the stream, so reading one byte
            // tells the cases apart: -1 stops the loop, and any other value counts as one skipped
            // byte.
            if (bytesSkipped <= 0) {
                int b = is.read();
                if (b == -1) {
                    break;
                } else {
                    bytesSkipped = 1;
                }
            }
            avail -= bytesSkipped;
        }
        return n - avail;
    }
    @Override
    public void saveAlias(String name) {
        SideNavItem navItem = (SideNavItem) target;
        navItem.title = name;
        NavigationManager manager = NavigationManager.getInstance();
        String groupLabel = manager.collectionLabel;
        String pathKey = navItem.path;
        DefaultDataManager navPrefs = manager.navPrefs;
        String serialized = "";
        ArrayList navList;
        if (navPrefs != null && (navList = navPrefs.items) != null && navList.contains(navItem)) {
            DefaultDataManager prefsHelper = manager.navPrefs;
            if (!TextUtils.isEmpty(pathKey)) {
                HashMap aliasMap = prefsHelper.aliases;
                if (aliasMap != null) {
                    aliasMap.put(pathKey, navItem.title);
                    FileManagerApplication app = prefsHelper.context;
                    if (app != null) {
                        HashMap currentMap = prefsHelper.aliases;
                        // The alias map is saved as JSON under a fixed preference key, and the key
                        // is removed instead when the map is empty.
                        if (currentMap != null && currentMap.size() != 0) {
                            HashMap mapToSave = prefsHelper.aliases;
                            try {
                                serialized = JsonUtil.gson.toJson(mapToSave);
                            } catch (Exception ex) {
                            }
                            ObjectUtils.putString(app, "KEY:DEFAULT:NAV:ALIAS:MAP", serialized);
                        } else {
                            ObjectUtils.remove(app, "KEY:DEFAULT:NAV:ALIAS:MAP");
                        }
                    }
                }
            }
            manager.renameItem(navItem, groupLabel);
        } else {
            FavoriteDataManager favMgr = manager.collectionStore;
            if (favMgr != null && favMgr.isFavorite(navItem)) {
                FavoriteDataManager fms = manager.collectionStore;
                ArrayList favorites = fms.favorites;
                if (favorites != null) {
                    int index = favorites.indexOf(navItem);
                    // indexOf finds the stored favorite equal to navItem, and that stored object's
                    // title is updated before saving.
                    if (index >= 0) {
                        ((SideNavItem) fms.favorites.get(index)).title = navItem.title;
                        fms.saveFavorites();
                    }
                }
                manager.renameItem(navItem, groupLabel);
            } else {
                manager.renameItem(navItem, manager.networkLabel);
                Context context = FileManagerApplication.instance;
                if (context != null && pathKey != null) {
                    // The path scheme picks the store: cloud paths set a repository alias, WebDAV
                    // paths re-save the connection, and any other path is renamed as an SMB
                    // server. Runtime exceptions from parsing or storing are swallowed.
                    if (pathKey.startsWith("cloud://")) {
                        try {
                            String connId = CloudPath.parse(pathKey).itemId;
                            CloudConnectionRepository repo = CloudConnectionRepository.getInstance(context);
                            repo.setAlias(connId, navItem.title);
                        } catch (RuntimeException ex) {
                        }
                    } else if (pathKey.startsWith("webdav://")) {
                        try {
                            WebDavRepository repoWd = WebDavRepository.getInstance(context);
                            String connIdWd = WebDavPath.parse(pathKey).uuid;
                            ConnectionConfig existing = repoWd.getConnection(connIdWd);
                            if (existing != null) {
                                String pwd = "";
                                // Auth type 1 saves with an empty password. For other types the
                                // stored credential is reused, and if it is null the connection is
                                // not saved.
                                if (existing.authType != 1) {
                                    pwd = repoWd.getCredential(connIdWd);
                                }
                                if (pwd != null && repoWd.saveConnection(new ConnectionConfig(existing.id, navItem.title, existing.root, existing.authType, existing.username), pwd)) {
                                    // The cache for this connection is invalidated only after
                                    // saveConnection reports success.
                                    WebDavCache.invalidate(connIdWd);
                                }
                            }
                        } catch (RuntimeException ex) {
                        }
                    } else {
                        SmbServerStore.renameServer(context, pathKey, navItem.title);
                    }
                }
            }
        }
        Point dialogPos = manager.findPosition(navItem);
        // Reports event 3 with the item's position coordinates.
        ViewDialogUtils.reportEvent(3, dialogPos.x, dialogPos.y, null);
    }
    @Override
    public void seek(long n) throws IOException {
        ((RandomAccessFile) target).seek(n);
    }
    public short readTrailerShort() {
        // Combines the last two bytes big-endian. The array constructor guarantees at least two.
        // For example 0x90, 0x00 gives 0x9000, which as a short is -28672.
        byte[] data = ((byte[]) target);
        int b1 = data.length - 2;
        byte b1val = data[b1];
        int value = b1val & 255;
        value <<= 8;
        byte b2val = data[data.length - 1];
        return (short) (value | (b2val & 255));
    }
    @Override
    public void setEnabledState(BaseMediaSession session, boolean enabled) {
        ((M3uPlaylistSource) target).setEnabled(enabled);
    }
    /**
     * This and createWriter wrap the same OutputStream target, each with mode 0.
     */
    public DerStreamWriter createBufferedWriter() {
        return new DerStreamWriter(0, (OutputStream) target);
    }
    public OutputWriter createWriter() {
        return new OutputWriter(0, (OutputStream) target);
    }
    @Override
    public void onBytes(Object checksumObj) {
        // Compares the low 16 bits of the running CRC with the two stored checksum bytes. A
        // mismatch reports an error and leaves the decoder as it is.
        byte[] checksumBytes = ((byte[]) checksumObj);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        short readChecksum = InflaterDecoder.readShort(checksumBytes);
        GzipHeaderReader hr = (GzipHeaderReader) target;
        InflaterDecoder decoder = hr.stream;
        if ((short) (int) decoder.crc.getValue() != readChecksum) {
            decoder.reportError(new IOException("CRC mismatch"));
            return;
        }
        // Only after the check passes is the CRC reset and nowrap cleared before the decoder's
        // source is swapped to the header reader's sink.
        decoder.crc.reset();
        decoder.nowrap = false;
        decoder.replaceSource(hr.sink);
    }
    /**
     * Creates its own target from kind: 15 gets a LinkedHashSet, 18 a ByteSink, 20 leaves target
     * null and any other kind an ArrayList.
     */
    public StreamAdapter(int i) {
        super();
        this.kind = i;
        switch (this.kind) {
            case 15:
                target = new LinkedHashSet();
                break;
            case 18:
                target = new ByteSink();
                break;
            case 20:
                break;
            default:
                target = new ArrayList();
                break;
        }
    }
    /**
     * Tag numbers below 31 share one byte with typeByte. Larger ones write typeByte | 31 followed
     * by base-128 digits, most significant first, with the high bit set on all but the last. For
     * example, 200 writes typeByte | 31, then 0x81, then 0x48. Six bytes hold any int, because 32
     * bits need at most five 7-bit digits.
     */
    public void writeHeader(int typeByte, int length) {
        try {
            OutputStream out = (OutputStream) target;
            if (length < 31) {
                out.write(typeByte | length);
                return;
            }
            byte[] headerBytes = new byte[6];
            int idx = 5;
            headerBytes[5] = (byte) (length & 127);
            while (length > 127) {
                length >>>= 7;
                idx--;
                headerBytes[idx] = (byte) (length & 127 | 128);
            }
            idx--;
            headerBytes[idx] = (byte) (typeByte | 31);
            out.write(headerBytes, idx, 6 - idx);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    public void writeByte(int b) {
        // I/O exceptions pass through rethrow unchanged and undeclared, as in the other write
        // methods.
        try {
            ((OutputStream) target).write(b);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    public void writeBytes(byte[] bArr, int n, int n2) {
        try {
            ((OutputStream) target).write(bArr, n, n2);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    public void writeTagIfNeeded(int typeByte, boolean hasTag) {
        if (hasTag)
            writeByte(typeByte);
    }
    /**
     * Each value encodes itself back into this adapter, passing true. writeAllTo does the same in
     * array order, and writeEach first converts each element with toValue.
     */
    public void writeTo(AbstractValue abstractValue) {
        abstractValue.encode(this, true);
    }
    public void writeAllTo(AbstractValue[] valueArr) {
        int n_ = valueArr.length;
        for (int i = 0; i < n_; i++) {
            valueArr[i].encode(this, true);
        }
    }
    /**
     * Below 128 the value is one byte. Otherwise the low bytes are stored big-endian from the end
     * of buf, and a header of 128 | count goes in front. For example, 300 writes 0x82, 0x01, 0x2C.
     */
    public void writeVarint(int i) {
        try {
            if (i < 128) {
                ((OutputStream) target).write(i);
                return;
            }
            byte[] buf = new byte[5];
            int pos = 5;
            do {
                buf[--pos] = (byte) i;
                i >>>= 8;
            } while (i != 0);
            byte realHeader = (byte) (128 | 5 - pos);
            buf[--pos] = realHeader;
            ((OutputStream) target).write(buf, pos, 5 - pos);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    public void writeEach(Encodable[] valueArr) {
        for (Encodable valueWriter : valueArr) {
            valueWriter.toValue().encode(this, true);
        }
    }
    /**
     * Writes the optional tag byte, then the length of dataBytes, then all of its bytes.
     */
    public void writeBytesWithHeader(int typeByte, boolean hasField, byte[] dataBytes) {
        writeTagIfNeeded(typeByte, hasField);
        int length = dataBytes.length;
        writeVarint(length);
        byte[] byteArr = dataBytes;
        int offset = 0;
        int count = byteArr.length;
        writeBytes(byteArr, offset, count);
    }
    /**
     * After the optional tag, 0x80 opens an indefinite length. The values follow, and two zero
     * bytes end the contents, so no length is computed up front.
     */
    public void writeSequence(boolean hasField, int typeByte, Encodable[] values) {
        writeTagIfNeeded(typeByte, hasField);
        writeByte(128);
        writeEach(values);
        writeByte(0);
        writeByte(0);
    }
    /**
     * At least two bytes are required because readTrailerShort reads the last two. Arrays.copyOf
     * keeps later changes to the caller's array out of this adapter.
     */
    public StreamAdapter(byte[] apduBytes) {
        super();
        this.kind = 2;
        if (apduBytes.length < 2) {
            ArgumentErrors.fail("Invalid APDU response data");
            throw null;
        }
        this.target = Arrays.copyOf(apduBytes, apduBytes.length);
    }
    /**
     * Opens the file read-only; FileNotFoundException reaches the caller.
     */
    public StreamAdapter(File file) throws FileNotFoundException {
        super();
        this.kind = 16;
        this.target = new RandomAccessFile(file, "r");
    }
    /**
     * The two int arguments are not stored; kind becomes 1 and target the navigation item used by
     * saveAlias.
     */
    public StreamAdapter(SideNavItem item, int unusedA, int unusedB) {
        super();
        this.kind = 1;
        this.target = item;
    }

    /**
     * The generic cast lets a checked exception leave as if unchecked. Callers write throw
     * rethrow(...) so the compiler sees that the method ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
