package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.RunningTasksActivity;
import com.jalsabex.filemanager.activities.TaskActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Static helpers gathered under one name: the safe-parcel field writer (headers are an int of
 * size << 16 | id, or 0xFFFF0000 | id followed by the size), the Falcon mod-q arithmetic (Montgomery
 * multiply and NTT over q = 12289), path classification, and the open/share/task launch helpers.
 */
public final class ParcelWriter {

    private static final int Q = 12289;
    private static final int Q0I = 12287;
    /** 2^16 mod q, the Montgomery factor. */
    private static final int R = 4091;

    /** Forward NTT roots: R * g^rev(i) mod q, g = 7 (a primitive 2048-th root of 1 mod q). */
    public static final short[] roots = new short[1024];
    /** Inverse NTT roots: R * (1/g)^rev(i) mod q. */
    public static final short[] inverseRoots = new short[1024];

    static {
        int g = 7;
        int ig = modPow(g, Q - 2);
        for (int i = 0; i < 1024; i++) {
            int rev = Integer.reverse(i) >>> 22;
            roots[i] = (short) ((long) R * modPow(g, rev) % Q);
            inverseRoots[i] = (short) ((long) R * modPow(ig, rev) % Q);
        }
    }

    private ParcelWriter() {
    }

    private static int modPow(int base, int exp) {
        long result = 1;
        long b = base % Q;
        while (exp > 0) {
            if ((exp & 1) != 0) {
                result = result * b % Q;
            }
            b = b * b % Q;
            exp >>= 1;
        }
        return (int) result;
    }

    // ---- safe-parcel writing ----

    /** Writes the header of a field of unknown size; returns the position after it. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Same as beginObjectHeader. */
    public static int beginHeader(Parcel parcel, int id) {
        return beginObjectHeader(parcel, id);
    }

    /** Goes back to the size slot before start and stores the length written since. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }

    public static void endObjectHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }

    /** Header of a field whose size is known; sizes of 0xFFFF and above take the long form. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    public static void writeFixedHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    /** A null string writes nothing, so the reader keeps its default. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeByteArray(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    public static void writeList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeList(list);
        finishObjectHeader(parcel, start);
    }

    /** The count, then each item as 0 (null) or its size followed by its own fields. */
    public static void writeTypedList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable item = (Parcelable) list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                int sizePos = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                item.writeToParcel(parcel, 0);
                int itemEnd = parcel.dataPosition();
                parcel.setDataPosition(sizePos);
                parcel.writeInt(itemEnd - itemStart);
                parcel.setDataPosition(itemEnd);
            }
        }
        finishObjectHeader(parcel, start);
    }

    // ---- Falcon arithmetic mod q = 12289 ----

    /** Montgomery product x * y / 2^16 mod q, for x and y in [0, q). */
    public static int montyMul(int x, int y) {
        int z = x * y;
        int w = ((z * Q0I) & 0xFFFF) * Q;
        z = (z + w) >>> 16;
        z -= Q;
        z += Q & -(z >>> 31);
        return z;
    }

    /** In-place forward NTT of the 2^logn coefficients of a (values in [0, q)). */
    public static void ntt(short[] a, int logn) {
        int n = 1 << logn;
        int t = n;
        for (int m = 1; m < n; m <<= 1) {
            int ht = t >> 1;
            for (int i = 0, j1 = 0; i < m; i++, j1 += t) {
                int s = roots[m + i];
                int j2 = j1 + ht;
                for (int j = j1; j < j2; j++) {
                    int u = a[j] & 0xFFFF;
                    int v = montyMul(a[j + ht] & 0xFFFF, s);
                    int sum = u + v - Q;
                    sum += Q & -(sum >>> 31);
                    int diff = u - v;
                    diff += Q & -(diff >>> 31);
                    a[j] = (short) sum;
                    a[j + ht] = (short) diff;
                }
            }
            t = ht;
        }
    }

    // ---- context elements ----

    /** The element itself when its key is key, else null. */
    public static CoroutineContext elementFor(AbstractContextElement element, CoroutineKey key) {
        return element.getKey().equals(key) ? (CoroutineContext) (Object) element : null;
    }

    public static CoroutineContext getElement(ContextElement element, CoroutineKey key) {
        return element.getKey().equals(key) ? (CoroutineContext) (Object) element : null;
    }

    /**
     * element + context: the elements of context are kept, element is added unless context
     * already holds one under the same key (the right-hand side wins).
     */
    public static CoroutineContext plusElement(AbstractContextElement element, CoroutineContext context) {
        CoroutineContext self = (CoroutineContext) (Object) element;
        if (context == null || context == self) {
            return self;
        }
        if (context.get(element.getKey()) != null) {
            return context;
        }
        return new CombinedContext(self, context);
    }

    /** Two contexts joined; a lookup tries right first, then left. */
    static final class CombinedContext implements CoroutineContext {
        private final CoroutineContext left;
        private final CoroutineContext right;

        CombinedContext(CoroutineContext left, CoroutineContext right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public CoroutineContext get(CoroutineKey key) {
            CoroutineContext found = right.get(key);
            return found != null ? found : left.get(key);
        }

        @Override
        public Object fold(Object initial, ValueVisitor operation) {
            return right.fold(left.fold(initial, operation), operation);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return context == null ? this : new CombinedContext(this, context);
        }

        @Override
        public CoroutineContext minusKey(CoroutineKey key) {
            CoroutineContext newLeft = left.minusKey(key);
            CoroutineContext newRight = right.minusKey(key);
            if (newLeft == null) {
                return newRight;
            }
            return newRight == null ? newLeft : new CombinedContext(newLeft, newRight);
        }
    }

    /** Null (the empty context) when the element's key is key, else the element. */
    public static CoroutineElement minusElementKey(AbstractContextElement element, CoroutineKey key) {
        return element.getKey().equals(key) ? null : element;
    }

    public static CoroutineElement minusElement(ContextElement element, CoroutineKey key) {
        return element.getKey().equals(key) ? null : element;
    }

    // ---- coroutine start helpers ----

    /** The job plus the dispatcher, as the context of a new scope. */
    public static CoroutineContext createScope(CoroutineContext job, CoroutineContext dispatcher) {
        return job.plus(dispatcher);
    }

    /**
     * Runs block in place with receiver and completion. COROUTINE_SUSPENDED is returned as it is;
     * a failure thrown by block is rethrown.
     */
    public static Object runUndispatched(Object receiver, Object completion, ValueVisitor block) throws Throwable {
        Object result = block.invoke(receiver, completion);
        if (result instanceof FailedState) {
            throw ((FailedState) result).cause;
        }
        return result;
    }

    /** Blocks until task completes, for at most seconds. */
    public static Object await(Task task, long seconds) throws ExecutionException, InterruptedException, TimeoutException {
        return Tasks.await(task, seconds, TimeUnit.SECONDS);
    }

    public static Object awaitWithTimeout(Task task, long seconds) throws ExecutionException, InterruptedException, TimeoutException {
        return await(task, seconds);
    }

    // ---- names and paths ----

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static String getExtension(String name) {
        return AppUtils.getExtension(name);
    }

    public static boolean isAudioExtension(String extension) {
        return extension != null && AppUtils.isAudioExtension(extension);
    }

    public static boolean isImageFile(String name) {
        String extension = AppUtils.getExtension(name);
        return extension != null && AppUtils.isImageExtension(extension);
    }

    /**
     * Lower case; every run of characters that are neither letters nor digits becomes one space,
     * trimmed at both ends ("My_Song - (Live)" gives "my song live").
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        boolean pendingSpace = false;
        String lower = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                if (pendingSpace && sb.length() > 0) {
                    sb.append(' ');
                }
                pendingSpace = false;
                sb.append(c);
            } else {
                pendingSpace = true;
            }
        }
        return sb.toString();
    }

    private static boolean isUnder(String path, String root) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(root)) {
            return false;
        }
        String base = FileUtils.removeTrailingSeparator(root);
        return path.equals(base) || path.startsWith(base + "/");
    }

    /** On a removable volume (an SD card or USB drive), where writes need tree access. */
    public static boolean isSdCardPath(String path) {
        return !TextUtils.isEmpty(path) && VolumeUtils.isRemovableVolumePath(path);
    }

    public static boolean isPathRemote(String path) {
        return isSdCardPath(path);
    }

    public static boolean isSafePath(String path) {
        return isSdCardPath(path);
    }

    public static boolean isPathLike(String path) {
        return isSdCardPath(path);
    }

    /**
     * An absolute path that lies neither in the shared storage nor on a removable volume, so
     * that only a privileged (root) operation can write it.
     */
    public static boolean isRootPath(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return false;
        }
        String resolved = FileUtils.resolveStoragePath(path);
        return !isUnder(resolved, FileUtils.resolveStoragePath(StorageUtils.externalRoot)) && !isSdCardPath(path);
    }

    public static boolean isProtectedPath(String path) {
        return isRootPath(path);
    }

    /** Only the entries that are non-empty paths; null when none is left. */
    public static String[] filterPaths(String[] paths) {
        if (paths == null) {
            return null;
        }
        ArrayList<String> kept = new ArrayList<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                kept.add(path);
            }
        }
        return kept.isEmpty() ? null : kept.toArray(new String[0]);
    }

    /** Whether the ftyp box of the stream names a HEIF brand (heic, heix, mif1, msf1...). */
    public static boolean isHeifStream(DefaultExtractorInput input, boolean acceptHevc) {
        byte[] header = new byte[8];
        try {
            input.peekFully(header, 0, 8);
            int size = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            if (header[4] != 'f' || header[5] != 't' || header[6] != 'y' || header[7] != 'p' || size < 16 || size > 4096) {
                return false;
            }
            byte[] body = new byte[size - 8];
            input.peekFully(body, 0, body.length);
            // major brand, minor version, then the compatible brands
            for (int offset = 0; offset + 4 <= body.length; offset += offset == 0 ? 8 : 4) {
                String brand = new String(body, offset, 4, java.nio.charset.StandardCharsets.US_ASCII);
                if (brand.equals("heic") || brand.equals("heix") || brand.equals("mif1") || brand.equals("msf1")
                        || (acceptHevc && (brand.equals("hevc") || brand.equals("hevx")))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Prepares a compress into dest: the parent folder is created when missing and dest is
     * created empty, so a name that cannot be written fails here, before the task starts. False
     * when dest already exists.
     */
    public static boolean compress(Activity activity, Object workListener, FileNode dest, String password,
                                   Object options, int level) throws java.io.IOException {
        File file = new File(dest.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new java.io.IOException("Cannot create folder " + parent);
        }
        return file.createNewFile();
    }

    // ---- launching ----

    private static Uri contentUriOf(Context context, FileNode node) {
        String path = node.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("/")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(path));
    }

    private static String mimeTypeOf(String name) {
        String extension = AppUtils.getExtension(name);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /** Lets the user pick another app to view the file. */
    public static void openWith(Activity activity, FileNode file) {
        Uri uri = contentUriOf(activity, file);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeTypeOf(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Sends the files to another app (one file by ACTION_SEND, several by ACTION_SEND_MULTIPLE). */
    public static void shareFiles(Activity activity, List files) {
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (Object o : files) {
            FileNode node = (FileNode) o;
            if (node == null || node.isDirectory()) {
                continue;
            }
            Uri uri = contentUriOf(activity, node);
            if (uri == null) {
                continue;
            }
            uris.add(uri);
            String nodeType = mimeTypeOf(node.getName());
            type = type == null || type.equals(nodeType) ? nodeType : "*/*";
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The files cannot go to the recycle folder (another volume): the delete confirmation is shown
     * for a permanent delete instead.
     */
    public static void showUnsupported(Activity activity, List files) {
        new DeleteConfirmDialog(activity, files, null, true).show();
    }

    public static void showBackgroundTasks(Context context) {
        Intent intent = new Intent(context, RunningTasksActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showDeviceInfo(Context context) {
        Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens uri (a folder) in a second MainActivity task. */
    public static void openInNewWindow(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, MainActivity.class);
        intent.setDataAndType(uri, "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent);
    }

    // ---- background tasks ----

    public static boolean isTaskRunning(Context context) {
        TaskManager manager = TaskManager.getInstance(context);
        return manager.getRunningCount() > 0;
    }

    /** The intent that starts a background task (extras are added by the caller). */
    public static Intent createTaskIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, TaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    public static boolean startTask(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the delete task for the given paths with root (privileged) deletion. */
    public static boolean requestForNames(Activity activity, String[] paths) {
        Intent intent = createTaskIntent(activity);
        String[] kept = filterPaths(paths);
        if (intent == null || kept == null) {
            return false;
        }
        intent.putExtra("KEY:TASK:TYPE", 3);
        intent.putExtra("KEY:MULTI:SRC", kept);
        intent.putExtra("KEY:DELETE:TYPE", 1);
        return startTask(activity, intent);
    }

    public static boolean requestForItems(Activity activity, List items) {
        ArrayList<String> paths = new ArrayList<>();
        for (Object o : items) {
            FileNode node = (FileNode) o;
            if (node != null) {
                paths.add(node.path);
            }
        }
        return requestForNames(activity, paths.toArray(new String[0]));
    }

    // ---- storage volumes ----

    /**
     * The device's mounted storage volumes, the primary (built-in) storage first, each titled with
     * the volume's own description. Before API 30 a volume's directory is known only for the
     * primary storage; the others are found by CharSequenceUtil.listVolumes.
     */
    public static ArrayList readItems(android.content.ContextWrapper context) {
        ArrayList entries = new ArrayList();
        android.os.storage.StorageManager manager =
                (android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (android.os.storage.StorageVolume volume : manager.getStorageVolumes()) {
            if (!android.os.Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                continue;
            }
            File dir = android.os.Build.VERSION.SDK_INT >= 30 ? volume.getDirectory()
                    : volume.isPrimary() ? android.os.Environment.getExternalStorageDirectory() : null;
            if (dir == null) {
                continue;
            }
            StorageEntry entry = new StorageEntry();
            entry.path = dir.getAbsolutePath();
            entry.title = volume.getDescription(context);
            entry.primary = volume.isPrimary();
            entry.removable = volume.isRemovable();
            if (entry.removable && volume.getUuid() != null) {
                StorageUtils.recentFiles.put(volume.getUuid() + ":", entry.path); // the volume's tree id and its folder
            }
            if (entry.primary) {
                entries.add(0, entry);
            } else {
                entries.add(entry);
            }
        }
        return entries;
    }
}
