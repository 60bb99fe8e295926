package unnamed;

import android.content.Context;
import android.view.View;

import androidx.media3.extractor.MpegAudioUtil;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The compare-and-set operations FutureBase uses on its own fields and on its WaiterNodes (the
 * subclasses do them with field updaters, Unsafe or a monitor), plus static helpers gathered
 * under the same name.
 *
 * Each of the operations on a waiter node or on the swapped-out stacks goes by two or three names
 * (one per subclass); a subclass overrides one name of each group and the others forward to it.
 */
public abstract class AtomicHelper {

    /** Name prefixes of the temporary files the app leaves in its cache directory. */
    public static final String[] tempPrefixes = {
            "cloud-upload-",
            "webdav-upload-",
            ".fileone-write-",
            ".fileone-backup-",
            "apk-install",
            "decompress_content",
    };

    private static volatile ExecutorService background;

    public abstract boolean casListeners(FutureBase future, ListenerNode expect, ListenerNode update);

    public abstract boolean casWaiters(FutureBase future, WaiterNode expect, WaiterNode update);

    public abstract boolean casValue(FutureBase future, Object expect, Object update);

    /** Same as casValue. */
    public final boolean compareAndSetValue(FutureBase future, Object expect, Object update) {
        return casValue(future, expect, update);
    }

    // ---- node.next ----

    public void setNext(WaiterNode node, WaiterNode next) {
        putNextWaiter(node, next);
    }

    public void putNextWaiter(WaiterNode node, WaiterNode next) {
        setNext(node, next);
    }

    // ---- node.thread ----

    public void setThread(WaiterNode node, Thread thread) {
        setWaiterThread(node, thread);
    }

    public void setWaiterThread(WaiterNode node, Thread thread) {
        putThread(node, thread);
    }

    public void putThread(WaiterNode node, Thread thread) {
        setThread(node, thread);
    }

    // ---- listeners swapped for ListenerNode.EMPTY ----

    public ListenerNode getAndSetListeners(FutureBase future) {
        return getAndUnsetListeners(future);
    }

    public ListenerNode getAndUnsetListeners(FutureBase future) {
        return clearListeners(future);
    }

    public ListenerNode clearListeners(FutureBase future) {
        return getAndSetListeners(future);
    }

    // ---- waiters swapped for WaiterNode.SENTINEL ----

    public WaiterNode getAndSetWaiters(FutureBase future) {
        return getAndUnsetWaiters(future);
    }

    public WaiterNode getAndUnsetWaiters(FutureBase future) {
        return clearWaiters(future);
    }

    public WaiterNode clearWaiters(FutureBase future) {
        return getAndSetWaiters(future);
    }

    // ---- static helpers ----

    /** The private key parameters of a PrivateKeyInfo; the four names are the key factories'. */
    public static Object parsePrivateParams(PrivateKeyInfo info) throws IOException {
        return PrivateKeyDecoder.decode(info);
    }

    public static Object decodeContainer(PrivateKeyInfo info) throws IOException {
        return PrivateKeyDecoder.decode(info);
    }

    public static Object parsePrivateKey(PrivateKeyInfo info) throws IOException {
        return PrivateKeyDecoder.decode(info);
    }

    public static Object parse(PrivateKeyInfo info) throws IOException {
        return PrivateKeyDecoder.decode(info);
    }

    /** a + b, failing instead of overflowing. */
    public static int checkedAdd(int a, int b) {
        return Math.addExact(a, b);
    }

    /**
     * The int system property name when it is set to a positive number, else defaultValue. The
     * mask holds the caller's defaulted-argument bits and changes nothing here.
     */
    public static int systemProp(int defaultValue, String name, int mask) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < 1) {
            throw new IllegalStateException("System property '" + name + "' should be in range 1..2147483647, but is '" + parsed + "'");
        }
        return parsed;
    }

    /** Size of the MPEG audio frame whose 4-byte header is header, or -1 when it is no valid header. */
    public static int findFrameStart(int header) {
        return MpegAudioUtil.getFrameSize(header);
    }

    /** Metadata sent with a Play services call: no options, not strict. */
    public static ApiMetadata create() {
        return ApiMetadata.DEFAULT;
    }

    public static ApiMetadata apiMetadata() {
        return ApiMetadata.DEFAULT;
    }

    private static ThreadFactory daemonFactory(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /** A new executor running its tasks one at a time on its own thread. */
    public static Executor createExecutor() {
        return Executors.newSingleThreadExecutor(daemonFactory("fileone-monitor"));
    }

    /** The shared background executor (one thread, created on first use). */
    public static Executor backgroundExecutor() {
        ExecutorService executor = background;
        if (executor == null) {
            synchronized (AtomicHelper.class) {
                executor = background;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(daemonFactory("fileone-background"));
                    background = executor;
                }
            }
        }
        return executor;
    }

    /** Whether a source in list has this key. */
    public static boolean containsKey(Object key, List list) {
        for (Object o : list) {
            if (o != null && Objects.equals(((PreloadSource) o).key, key)) {
                return true;
            }
        }
        return false;
    }

    /** Adds to arranged the first source of sources with this key, unless arranged has it already. */
    public static void addByKey(Object key, List arranged, List sources) {
        if (key == null || containsKey(key, arranged)) {
            return;
        }
        for (Object o : sources) {
            if (o != null && Objects.equals(((PreloadSource) o).key, key)) {
                arranged.add(o);
                return;
            }
        }
    }

    /** Opens the toolbar's own popup menu for config at (x, y); true once it is shown. */
    public static boolean showCustomMenu(Context context, View anchor, int x, int y, OptionsMenuProvider provider,
                                         PopupMenuConfig config) {
        ObjectUtils.showPopupMenu(context, anchor, x, y, provider, config, true);
        return true;
    }
}
