package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.jalsabex.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Name comparison, display names of places and connections, and small shared helpers.
 */
public final class NameUtils {

    /** Bytes that readHead reads from the start of a file. */
    public static final int HEAD_SIZE = 20480;

    private NameUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsKey(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isSameNameIgnoringCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    /** Names that differ only in letter case. */
    public static boolean isCaseVariant(String a, String b) {
        return a != null && b != null && !a.equals(b) && a.equalsIgnoreCase(b);
    }

    public static boolean isCaseOnlyRename(String a, String b) {
        return isCaseVariant(a, b);
    }

    public static boolean isCaseOnlyChange(String a, String b) {
        return isCaseVariant(a, b);
    }

    /** File names match regardless of case, as on the shared storage. */
    public static boolean matchesName(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean matches(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String normalizeName(String name) {
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }

    /** A path key without trailing separators ("/" stays). */
    public static String normalizeKey(String path) {
        if (path == null) {
            return null;
        }
        String key = path.trim();
        while (key.length() > 1 && key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    /** Guava-style lenient format: each %s takes the next argument, extras go in brackets. */
    public static String formatMessage(String template, Object... args) {
        template = String.valueOf(template);
        if (args == null) {
            args = new Object[]{"(Object[])null"};
        }
        StringBuilder sb = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            sb.append(template, start, placeholder);
            sb.append(args[i++]);
            start = placeholder + 2;
        }
        sb.append(template, start, template.length());
        if (i < args.length) {
            sb.append(" [");
            sb.append(args[i++]);
            while (i < args.length) {
                sb.append(", ");
                sb.append(args[i++]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /** A name shown for a cloud connection: its alias, else its name, else the account label. */
    public static String displayName(Context context, CloudConnection connection) {
        if (connection.alias != null && !connection.alias.trim().isEmpty()) {
            return connection.alias;
        }
        if (!TextUtils.isEmpty(connection.name)) {
            return connection.name;
        }
        return connection.accountLabel;
    }

    /** True for the cloud providers, whose connections keep their alias in the cloud repository. */
    public static boolean isRemoteState(ProviderType providerType) {
        return providerType == ProviderType.GOOGLE_DRIVE || providerType == ProviderType.DROPBOX
                || providerType == ProviderType.ONEDRIVE;
    }

    /** The title of a saved place's row (StateHolder.isLoading marks saved places): its name. */
    public static String getLoadingTitle(FileNode item, Context context) {
        return getDisplayName(item, context);
    }

    public static String getDisplayName(FileNode item, Context context) {
        if (item instanceof StateHolder && ((StateHolder) item).getState() == ProviderType.SMB) {
            return SmbServerStore.getDisplayName(item, context);
        }
        return item.getName();
    }

    /** The saved SMB servers. */
    public static ArrayList loadFavorites(Context context) {
        return SmbServerStore.listServers(context);
    }

    public static ArrayList getSmbPlaces(Context context) {
        return SmbServerStore.listServers(context);
    }

    public static String getPlaceName(FileNode place, Context context) {
        return SmbServerStore.getDisplayName(place, context);
    }

    /** Removes the network place at the node's path; true when it was removed. */
    public static boolean removeNetworkPlace(FileNode node, Activity activity) {
        if (node == null || activity == null) {
            return false;
        }
        String path = node.getPath();
        if (FileUtils.isSmbPath(path)) {
            return SmbServerStore.removeServer(activity, path);
        }
        // A WebDAV or cloud place, listed in the same network section: its provider removes the connection.
        if (node instanceof StateHolder) {
            CloudIdentity place = ((StateHolder) node).getSettings();
            return AppServices.getInstance(activity).getHandler(place.type).removeAccount(place.connectionId);
        }
        return false;
    }

    /** The first {@link #HEAD_SIZE} bytes of a file. */
    public static ByteSample readHead(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) Math.min(HEAD_SIZE, Math.max(0L, file.length()))];
            int total = 0;
            while (total < buffer.length) {
                int read = in.read(buffer, total, buffer.length - total);
                if (read < 0) {
                    break;
                }
                total += read;
            }
            byte[] bytes = total == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, total);
            return new ByteSample(bytes);
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    public static Uri getUriForFile(Context context, File file) {
        return getContentUri(context, file);
    }

    /** A one-thread executor whose threads carry the given name. */
    public static ThreadPoolExecutor createNamedExecutor(String name) {
        AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Cancels the future and drops it from the executor's queue. */
    public static void cancelFuture(ThreadPoolExecutor executor, Future future) {
        if (future == null) {
            return;
        }
        future.cancel(true);
        if (executor != null && future instanceof Runnable) {
            executor.remove((Runnable) future);
        }
    }

    /** Passes an uncaught coroutine failure to the thread's handler. */
    public static void handleCoroutineException(Object context, Throwable th) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
    }

    /** Drops the stack frames above the last frame of the named class. */
    public static <T extends Throwable> T attachClassName(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stack, last + 1, stack.length));
        return throwable;
    }

    /** Map equality as in AbstractMap. */
    public static boolean mapEquals(Map map, Object obj) {
        if (map == obj) {
            return true;
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        Map other = (Map) obj;
        if (other.size() != map.size()) {
            return false;
        }
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                if (other.get(key) != null || !other.containsKey(key)) {
                    return false;
                }
            } else if (!value.equals(other.get(key))) {
                return false;
            }
        }
        return true;
    }

    /** Hash capacity that holds {@code size} entries without rehashing. */
    public static int capacity(int size) {
        if (size < 3) {
            return size + 1;
        }
        if (size < (1 << 30)) {
            return (int) (size / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }

    /** AES-CTR counter block: the little-endian counter followed by zeros. */
    public static void incrementCounter(byte[] block, int counter) {
        block[0] = (byte) counter;
        block[1] = (byte) (counter >> 8);
        block[2] = (byte) (counter >> 16);
        block[3] = (byte) (counter >> 24);
        for (int i = 4; i <= 15; i++) {
            block[i] = 0;
        }
    }

    /** Packs a matrix of GF(256) elements column by column. */
    public static byte[] packVector(short[][] matrix) {
        int height = matrix.length;
        int width = matrix[0].length;
        byte[] out = new byte[height * width];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                out[i * height + j] = (byte) matrix[j][i];
            }
        }
        return out;
    }

    /** Packs a stack of matrices; a triangular one keeps only the entries on and above the diagonal. */
    public static byte[] packTable(short[][][] table, boolean triangular) {
        int depth = table.length;
        int height = table[0].length;
        int width = table[0][0].length;
        int length = triangular ? depth * (height * (height + 1) / 2) : depth * height * width;
        byte[] out = new byte[length];
        int count = 0;
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                for (int i = 0; i < depth; i++) {
                    if (!triangular || j <= k) {
                        out[count++] = (byte) table[i][j][k];
                    }
                }
            }
        }
        return out;
    }
}
