/*
 * One class plays several unrelated roles, chosen by kind in the constructor; holder and delegate
 * are untyped slots whose real types depend on that kind. Kind 0, reached through getInstance,
 * keeps WebDAV connection settings as JSON in shared preferences and their secrets in a
 * CredentialStore, and rolls a credential back when the list cannot be written. Kind 7 relays
 * fragment lifecycle events up the chain of parent fragment managers, using one weakly cached
 * dispatcher per manager. Kind 8 is a grouped LRU map built on a circular list with a sentinel
 * head. Other kinds format sizes, hold a wake lock, queue playback tasks, add glyph spans or
 * forward image loads. Each method's casts tie it to its kind and throw a ClassCastException when
 * a field holds another type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebDavRepository implements SpanCallback, SourceInfoProvider, ImageLoader, FfmpegAviFallbackListener, PairConsumer {
    /**
     * The single kind 0 instance, built lazily by getInstance. It is volatile so that the unlocked
     * first check in getInstance sees a fully built object.
     */
    public static volatile WebDavRepository INSTANCE;
    /**
     * Guards only the creation of INSTANCE; the synchronized instance methods lock on the object
     * itself instead.
     */
    public static final Object LOCK = new Object();
    /**
     * Selects the role, which fixes the types expected in holder and delegate and which methods
     * can run without a ClassCastException.
     */
    public final int kind;
    /**
     * Main state for the role: for example the SharedPreferences for kind 0, the fragment manager
     * for kind 7, the LRU head node for kind 8, or the Context for kinds 1 and 14.
     */
    public Object holder;
    /**
     * Second state for the role: for example the CredentialStore for kind 0, the callback list for
     * kind 7, the key-to-node HashMap for kind 8, the Locale for kind 1, or the current task for
     * the task-set kinds.
     */
    public Object delegate;

    /**
     * Sets up the kinds that need no outside object. Kind 6 starts with an empty HashMap and
     * ConfigMap.EMPTY, kind 8 builds its sentinel head and lookup map, and kind 10 gets an
     * AtomicReference and a Counter(0). Kind 9 leaves both slots null. Every other value gets an
     * empty HashSet in holder and a null delegate, which is the shape submitTask and failAll use.
     */
    public WebDavRepository(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.holder = new HashMap();
                this.delegate = ConfigMap.EMPTY;
                return;
            case 8:
                // The head node has a null key and anchors the ring. Nodes added by putEntry go
                // just before it, getEntry moves a node just after it, and pollOldest stops when
                // it comes back to it.
                this.holder = new LruNode(null);
                this.delegate = new HashMap();
                return;
            case 9:
                return;
            case 10:
                this.holder = new AtomicReference();
                this.delegate = new Counter(0);
                return;
            default:
                this.holder = new HashSet();
                return;
        }
    }

    /**
     * Kind 0 connection store: connection metadata goes into the preferences and secrets into the
     * credential store. A null preferences object is logged, and if Log2.fail returns, throw null
     * raises a NullPointerException.
     */
    public WebDavRepository(SharedPreferences sharedPreferences, CredentialStore credentialStore) {
        this.kind = 0;
        if (sharedPreferences == null) {
            Log2.fail("WebDAV repository storage is missing");
            throw null;
        }
        this.holder = sharedPreferences;
        this.delegate = credentialStore;
    }

    /**
     * The dispatcher registers itself in DISPATCHERS while it is being built, so later
     * lifecycleDispatcher calls for the same manager return it. The copy-on-write callback list
     * lets the dispatch loops iterate over a snapshot while a callback removes itself.
     */
    public WebDavRepository(androidx.fragment.app.FragmentManager fragmentManager) {
        this.kind = 7;
        this.holder = fragmentManager;
        this.delegate = new CopyOnWriteArrayList();
        DISPATCHERS.put(fragmentManager, new java.lang.ref.WeakReference<>(this));
    }

    /**
     * Kind 7 dispatchers by fragment manager; each manager has one, made on first use. Both sides
     * are weak, since a dispatcher holds its manager.
     */
    public static final Map<androidx.fragment.app.FragmentManager, java.lang.ref.WeakReference<WebDavRepository>> DISPATCHERS = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * Returns the cached dispatcher for the manager, or builds one, which registers itself. A weak
     * reference whose dispatcher has been cleared counts as missing and leads to a new one.
     */
    public static WebDavRepository lifecycleDispatcher(androidx.fragment.app.FragmentManager manager) {
        java.lang.ref.WeakReference<WebDavRepository> ref = DISPATCHERS.get(manager);
        WebDavRepository dispatcher = ref == null ? null : ref.get();
        return dispatcher != null ? dispatcher : new WebDavRepository(manager);
    }

    /**
     * Kind 5 wraps the exchange codec's channel in a sink and a source, both built with -1L and
     * true, which getTrackInfo and getSource return.
     */
    public WebDavRepository(ExchangeHandle streamOwner) {
        this.kind = 5;
        StreamCodec codec = (StreamCodec) streamOwner.codec;
        this.holder = new FixedLengthSink(streamOwner, codec.getChannel().getTrackInfo(), -1L, true);
        this.delegate = new FixedLengthSource(streamOwner, codec.getChannel().getSource(), -1L, true);
    }

    /**
     * Kind 13 stores the video Uri in holder and the controller in delegate for
     * onFfmpegAviFallback.
     */
    public WebDavRepository(PlaybackController2 playbackController2, Uri uri) {
        this.kind = 13;
        this.delegate = playbackController2;
        this.holder = uri;
    }

    /** Kind 13: the video view asks to play its AVI file with the FFmpeg fallback. */
    @Override
    public void onFfmpegAviFallback() {
        ((PlaybackController2) this.delegate).fallBackToFfmpeg((Uri) this.holder);
    }

    /**
     * Builds a new ConfigMap holding only the entries whose keys appear in list. For example,
     * values {a:1, b:2} with list [a, c] give {a:1}. Removals go to a copy while the original's
     * keys are iterated, so configMap is left unchanged and no ConcurrentModificationException
     * arises. The getClass call makes a null configMap fail at once.
     */
    public static ConfigMap retainKeys(ConfigMap configMap, List list) {
        configMap.getClass();
        Map values = configMap.values;
        HashMap hashMap = new HashMap(values);
        HashSet hashSet = new HashSet(list);
        for (String str : (Set<String>) values.keySet()) {
            if (!hashSet.contains(str)) {
                hashMap.remove(str);
            }
        }
        return new ConfigMap(hashMap);
    }

    /**
     * Double-checked locking: once INSTANCE is set, the unlocked check skips the lock. The check
     * inside the lock stops two threads that both saw null from building two stores.
     */
    public static WebDavRepository getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    // The application context is used when there is one, so the long-lived
                    // instance does not reference a short-lived context such as an activity.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    // Opens the connections file in private mode (0) and pairs it with a
                    // credential store built from the same context.
                    INSTANCE = new WebDavRepository(context.getSharedPreferences("webdav_connections_v1", 0), new CredentialStore(context));
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Writes the credential first and the connection list second, returning false at the first
     * step that fails. Synchronized so that the read, the credential change and the write do not
     * interleave with other synchronized calls on this instance.
     */
    public synchronized boolean saveConnection(ConnectionConfig connectionConfig, String secret) {
        String credential;
        // A null secret is refused outright, even for authType 1, where no secret would be stored.
        if (secret == null) {
            return false;
        }
        // The previous credential is read before anything changes, so it can be restored if the
        // list write fails.
        LinkedHashMap<String, ConnectionConfig> loadConnections = loadConnections();
        credential = ((CredentialStore) this.delegate).getCredential(connectionConfig.id);
        // For authType 1 any stored credential is deleted, and a failed delete aborts before the
        // list changes. Every other type stores the new secret.
        if (connectionConfig.authType == 1) {
            if (credential != null && !((CredentialStore) this.delegate).removeCredential(connectionConfig.id)) {
                return false;
            }
        } else {
            if (!((CredentialStore) this.delegate).putCredential(connectionConfig.id, secret)) {
                return false;
            }
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(loadConnections);
        // For an id that already exists, LinkedHashMap.put replaces the entry in its old position;
        // a new id goes to the end of the list.
        linkedHashMap.put(connectionConfig.id, connectionConfig);
        if (saveConnections(linkedHashMap)) {
            return true;
        }
        // Restore the previous credential when the connection list could not be written.
        String id = connectionConfig.id;
        CredentialStore credentialStore = (CredentialStore) this.delegate;
        // With no earlier credential, the secret just written is deleted; otherwise the earlier
        // value is written back. The call reports false either way, and a failure of this rollback
        // is not checked.
        if (credential == null) {
            credentialStore.removeCredential(id);
            return false;
        }
        credentialStore.putCredential(id, credential);
        return false;
    }

    /**
     * Kind 2 pairs the decoder in holder with a ResultHolder whose value is a new ByteSink.
     */
    public WebDavRepository(Decoder decoder) {
        this.kind = 2;
        ResultHolder resultHolder = new ResultHolder();
        resultHolder.value = new ByteSink();
        this.delegate = resultHolder;
        this.holder = decoder;
    }

    /**
     * Kind 14 starts with only a context; updateWakeLock creates the wake lock into delegate the
     * first time it is needed.
     */
    public WebDavRepository(Context context) {
        this.kind = 14;
        this.holder = context;
    }

    /**
     * Kind 1 falls back to the default locale when none is given, because formatSize passes
     * delegate straight to NumberFormat.getNumberInstance.
     */
    public WebDavRepository(Context context, Locale locale) {
        this.kind = 1;
        this.holder = context;
        this.delegate = locale == null ? Locale.getDefault() : locale;
    }

    /**
     * Used for kinds that need no setup. The caller must supply values whose types match the casts
     * in that kind's methods.
     */
    public WebDavRepository(Object holder, Object delegate, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.delegate = delegate;
    }

    /**
     * Forwards to the image loader in holder and maps its future through a ResultMapper bound to
     * this object.
     */
    @Override
    public Result3 loadUri(Uri uri) {
        return FutureUtils.transform(((ImageLoader) this.holder).loadUri(uri), new ResultMapper(this));
    }

    @Override
    public Result3 loadMetadata(androidx.media3.common.MediaMetadata mediaMetadata2) {
        Result3 result;
        result = ((ImageLoader) this.holder).loadMetadata(mediaMetadata2);
        // When the wrapped loader has no future for this metadata, null is passed through rather
        // than transformed.
        if (result == null) {
            return null;
        }
        return FutureUtils.transform(result, new ResultMapper(this));
    }

    @Override
    public boolean handleMatch(CharSequence charSequence, int start, int end, GlyphRasterizer glyphMatch) {
        // Matches with flag value 4 set are accepted without a span, so they never create the
        // builder.
        if ((glyphMatch.flags & 4) > 0) {
            return true;
        }
        SpannableBuilder spannableBuilder = (SpannableBuilder) this.holder;
        // Only the first spanned match creates the builder; later matches add their spans to the
        // same one, which getResult returns.
        if (spannableBuilder == null) {
            this.holder = new SpannableBuilder(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((TextHighlighter) this.delegate).getClass();
        GlyphSpan glyphSpan = new GlyphSpan(glyphMatch);
        ((SpannableBuilder) this.holder).setSpan(glyphSpan, start, end, 33);
        return true;
    }

    /**
     * Same forwarding and mapping as loadUri, for raw bytes.
     */
    @Override
    public Result3 decodeBytes(byte[] bytes) {
        return FutureUtils.transform(((ImageLoader) this.holder).decodeBytes(bytes), new ResultMapper(this));
    }

    /**
     * Forwards the event to the dispatcher of the parent fragment's manager first, with fromChild
     * set to true. That call forwards again in turn, so the event climbs every level of nested
     * managers before this manager's callbacks are walked. The chain ends at a manager for which
     * parentOf returns null.
     */
    public void dispatchActivityCreated(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchActivityCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the attach event; the host context is read before the parent is
     * looked up.
     */
    public void dispatchAttached(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        Context context = manager.getHost().getContext();
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf(manager);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the create event, before this manager's callbacks are walked.
     */
    public void dispatchCreated(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the destroy event.
     */
    public void dispatchDestroyed(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the detach event.
     */
    public void dispatchDetached(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchDetached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the pause event.
     */
    public void dispatchPaused(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchPaused(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the pre-attach event; like dispatchAttached, it reads the host
     * context first.
     */
    public void dispatchPreAttached(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        Context context = manager.getHost().getContext();
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf(manager);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchPreAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the pre-create event.
     */
    public void dispatchPreCreated(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchPreCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the resume event.
     */
    public void dispatchResumed(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchResumed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding; the identical Bundle is passed to every level.
     */
    public void dispatchSaveInstanceState(androidx.fragment.app.Fragment fragment, Bundle bundle, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchSaveInstanceState(fragment, bundle, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the start event.
     */
    public void dispatchStarted(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchStarted(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Same upward forwarding for the stop event.
     */
    public void dispatchStopped(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchStopped(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Forwards upward like the other dispatch methods. On this manager's own event (fromChild
     * false), each callback registered for the fragment whose view was just created is removed
     * from the dispatcher and receives the view.
     */
    public void dispatchViewCreated(androidx.fragment.app.Fragment fragment, View view, boolean fromChild) {
        // A null view fails here, before anything is forwarded.
        view.getClass();
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchViewCreated(fragment, view, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            } else {
                AudioSelection callback = (AudioSelection) entry.data;
                androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
                // This is an identity comparison, so only the exact fragment instance the callback
                // was registered for triggers it.
                if (fragment == ((androidx.fragment.app.Fragment) callback.primary)) {
                    // The callback unregisters itself and hands the created view to its container.
                    WebDavRepository dispatcher = lifecycleDispatcher(manager);
                    dispatcher.getClass();
                    // Removal runs under the list's lock and by index, and drops only the first
                    // entry holding this callback. The outer iterator works on a snapshot, so it
                    // still visits the remaining entries.
                    synchronized (((CopyOnWriteArrayList) dispatcher.delegate)) {
                        int size = ((CopyOnWriteArrayList) dispatcher.delegate).size();
                        for (int i = 0; i < size; i++) {
                            if (((CallbackHolder) ((CopyOnWriteArrayList) dispatcher.delegate).get(i)).data == callback) {
                                ((CopyOnWriteArrayList) dispatcher.delegate).remove(i);
                                break;
                            }
                        }
                    }
                    androidx.viewpager2.adapter.a.n(view, (FrameLayout) callback.secondary);
                }
            }
        }
    }

    /**
     * Same upward forwarding for the view-destroy event.
     */
    public void dispatchViewDestroyed(androidx.fragment.app.Fragment fragment, boolean fromChild) {
        androidx.fragment.app.Fragment parent = androidx.fragment.app.a.parentOf((androidx.fragment.app.FragmentManager) this.holder);
        if (parent != null) {
            lifecycleDispatcher(parent.getParentFragmentManager()).dispatchViewDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.delegate).iterator();
        while (it.hasNext()) {
            CallbackHolder entry = (CallbackHolder) it.next();
            if (fromChild) {
                entry.getClass();
            }
        }
    }

    /**
     * Returns a read-only copy in stored order; a later save does not change a list that was
     * already returned.
     */
    public synchronized List<ConnectionConfig> listConnections() {
        return Collections.unmodifiableList(new ArrayList(loadConnections().values()));
    }

    /**
     * A null id returns null without reading storage, and an unknown id also yields null.
     */
    public synchronized ConnectionConfig getConnection(String id) {
        return id == null ? null : loadConnections().get(id);
    }

    /**
     * Negative sizes give "?" and sizes under 1024 print as whole bytes. Larger sizes are divided
     * by 1024 until the value drops below 1024 or TB is reached, then printed with exactly one
     * decimal in delegate's locale. In an English locale, 1536 gives 1.5 KB and 5,242,880 gives
     * 5.0 MB. Past TB the number just grows, so 2^50 bytes gives 1,024.0 TB.
     */
    public String formatSize(long bytes) {
        if (bytes < 0) {
            return "?";
        }
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] strArr = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        // Starting at -1 makes the first division land on index 0, KB.
        int unit = -1;
        do {
            size /= 1024.0d;
            unit++;
            if (size < 1024.0d) {
                break;
            }
        } while (unit < 3);
        NumberFormat numberFormat = NumberFormat.getNumberInstance((Locale) this.delegate);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(size) + " " + strArr[unit];
    }

    /**
     * Reads a secret straight from the credential store. Synchronized so it does not observe the
     * middle of a credential change or rollback in saveConnection.
     */
    public synchronized String getCredential(String id) {
        return ((CredentialStore) this.delegate).getCredential(id);
    }

    /**
     * Creates the wake lock on the first enabled call and keeps it in delegate. The lock is held
     * only while enabled and stayAwake are both true; any other combination releases it. A
     * disabled call made before the lock exists does nothing.
     */
    public synchronized void updateWakeLock(boolean enabled, boolean stayAwake) {
        PowerManager.WakeLock wakeLock;
        if (enabled && ((PowerManager.WakeLock) this.delegate) == null) {
            // Without the permission (result other than PERMISSION_GRANTED, 0), it logs and
            // returns without storing a lock, so a later enabled call tries again.
            if (((Context) this.holder).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                ObjectUtils.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                return;
            }
            PowerManager powerManager = (PowerManager) ((Context) this.holder).getSystemService("power");
            if (powerManager == null) {
                ObjectUtils.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            } else {
                // Level 1 is a partial wake lock, which keeps the CPU running without holding the
                // screen on.
                wakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                this.delegate = wakeLock;
                // The lock is not reference counted, so a single release undoes any number of
                // earlier acquires.
                wakeLock.setReferenceCounted(false);
            }
        }
        wakeLock = (PowerManager.WakeLock) this.delegate;
        if (wakeLock == null) {
            return;
        }
        if (enabled && stayAwake) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }

    /**
     * Serializes the map as an object with version 1 and an items array. Each item holds id, name,
     * the root as an ASCII URI, the auth name and the username, in map order. Secrets are never
     * written here. A JSONException yields false with nothing stored.
     */
    public boolean saveConnections(LinkedHashMap linkedHashMap) {
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            jSONObject.put("version", 1);
            for (ConnectionConfig connectionConfig : (Collection<ConnectionConfig>) linkedHashMap.values()) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("id", connectionConfig.id);
                jSONObject2.put("name", connectionConfig.name);
                jSONObject2.put("root", connectionConfig.root.uri.toASCIIString());
                jSONObject2.put("auth", Strings.authName(connectionConfig.authType));
                jSONObject2.put("username", connectionConfig.username);
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("items", jSONArray);
            // commit() writes synchronously and reports success, which is returned to the caller.
            boolean saved = ((SharedPreferences) this.holder).edit().putString("connections", jSONObject.toString()).commit();
            // The network section is rebuilt only after a successful write, so it never reflects a
            // list that failed to save.
            if (saved) {
                CloudSourceManager.rebuildNetworkSection();
            }
            return saved;
        } catch (JSONException unused) {
            return false;
        }
    }

    /**
     * Adds the task to the set, where adding it a second time has no effect. If another task is
     * already current, this one just waits in the set. Otherwise it becomes current, gets a fresh
     * loader from its source, and a message 1 is posted to its handler with a ProvisionRequestTask
     * carrying the next request id, true and the current elapsed realtime.
     */
    public void submitTask(PlaybackTask playbackTask) {
        ((HashSet) this.holder).add(playbackTask);
        if (((PlaybackTask) this.delegate) != null) {
            return;
        }
        this.delegate = playbackTask;
        Object metadataLoader = playbackTask.source.createLoader();
        playbackTask.loader = metadataLoader;
        Handler handler = playbackTask.handler;
        String tag = Constants.TAG;
        // These null checks make a null loader or handler fail before a request id is taken.
        metadataLoader.getClass();
        handler.getClass();
        long andIncrement = RequestIds.NEXT.getAndIncrement();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        handler.obtainMessage(1, new ProvisionRequestTask(andIncrement, true, elapsedRealtime, metadataLoader)).sendToTarget();
    }

    /**
     * Adds obj to the group for cacheKey. A new key gets a node linked just before the head, at
     * the oldest end that pollOldest reads first. An existing key keeps its place in the ring, and
     * the passed cacheKey is released because the map keeps the key it already holds.
     */
    public void putEntry(CacheKey cacheKey, Object obj) {
        HashMap map = (HashMap) this.delegate;
        LruNode lruNode = (LruNode) map.get(cacheKey);
        if (lruNode == null) {
            lruNode = new LruNode(cacheKey);
            lruNode.prev = lruNode;
            LruNode head = (LruNode) this.holder;
            lruNode.prev = head.prev;
            lruNode.next = head;
            head.prev = lruNode;
            lruNode.prev.next = lruNode;
            map.put(cacheKey, lruNode);
        } else {
            cacheKey.release();
        }
        ArrayList values = lruNode.values;
        ArrayList arrayList = values;
        // Value lists are created on the first put, so a node made by getEntry on a miss has none.
        if (values == null) {
            ArrayList arrayList2 = new ArrayList();
            lruNode.values = arrayList2;
            arrayList = arrayList2;
        }
        arrayList.add(obj);
    }

    /**
     * Moves the group for cacheKey to the most recent end, then removes and returns its newest
     * value, or null when the group is empty. For example, putEntry(k, A), putEntry(k, B), then
     * three getEntry(k) calls return B, A and null. A miss still registers an empty node, which
     * pollOldest later drops.
     */
    public Object getEntry(CacheKey cacheKey) {
        HashMap map = (HashMap) this.delegate;
        LruNode lruNode = (LruNode) map.get(cacheKey);
        if (lruNode == null) {
            lruNode = new LruNode(cacheKey);
            map.put(cacheKey, lruNode);
        } else {
            cacheKey.release();
        }
        // Move the node right behind the head so it becomes the most recently used.
        LruNode prev = lruNode.prev;
        prev.next = lruNode.next;
        lruNode.next.prev = prev;
        LruNode head = (LruNode) this.holder;
        lruNode.prev = head;
        lruNode.next = head.next;
        lruNode.next.prev = lruNode;
        lruNode.prev.next = lruNode;
        ArrayList values = lruNode.values;
        int size = values != null ? values.size() : 0;
        if (size > 0) {
            return lruNode.values.remove(size - 1);
        }
        return null;
    }

    /**
     * Replaces delegate with configMap after checking each entry of a copy of holder. A non-null
     * key calls TypeTagAdapter.failCast and returns without replacing. For a null key, both maps
     * restricted to that entry's key list must be equal; otherwise throw null raises a
     * NullPointerException. With an empty holder the new map is taken as it is.
     */
    public void updateConfig(ConfigMap configMap) {
        HashMap hashMap = new HashMap((HashMap) this.holder);
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() != null) {
                TypeTagAdapter.failCast();
                return;
            }
            List list = (List) entry.getValue();
            if (!retainKeys(configMap, list).equals(retainKeys((ConfigMap) this.delegate, list))) {
                throw null;
            }
        }
        this.delegate = configMap;
    }

    /**
     * Parses the stored JSON into an id-keyed map in saved order, building a new map on every
     * call. A missing or empty string, a version other than 1, a missing items array or JSON that
     * cannot be parsed all yield an empty map.
     */
    public LinkedHashMap<String, ConnectionConfig> loadConnections() {
        LinkedHashMap<String, ConnectionConfig> linkedHashMap = new LinkedHashMap<>();
        String string = ((SharedPreferences) this.holder).getString("connections", null);
        if (string != null && !string.isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                if (jSONObject.optInt("version", -1) != 1) {
                    return linkedHashMap;
                }
                JSONArray optJSONArray = jSONObject.optJSONArray("items");
                if (optJSONArray == null) {
                    return linkedHashMap;
                }
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // An item with a missing id, name, root or auth, or one whose root or auth
                    // fails to parse, is skipped while the rest still load. A missing username
                    // becomes "". A repeated id replaces the earlier item but keeps its position.
                    if (optJSONObject != null) {
                        try {
                            ConnectionConfig connectionConfig = new ConnectionConfig(optJSONObject.getString("id"), optJSONObject.getString("name"), DavUrl.fromString(optJSONObject.getString("root")), Strings.parseAuth(optJSONObject.getString("auth")), optJSONObject.optString("username", ""));
                            linkedHashMap.put(connectionConfig.id, connectionConfig);
                        } catch (RuntimeException | JSONException unused) {
                        }
                    }
                }
            } catch (JSONException unused2) {
            }
        }
        return linkedHashMap;
    }

    /**
     * Clears the current task, then fails each queued task with code 1 when recoverable and 3
     * otherwise. The set is copied and emptied before any fail call runs, so a task submitted from
     * inside fail goes into the empty set and becomes the new current task.
     */
    public void failAll(Exception exc, boolean recoverable) {
        this.delegate = null;
        HashSet hashSet = (HashSet) this.holder;
        ApiConnectionState tasks = ApiConnectionState.copyOf(hashSet);
        hashSet.clear();
        Iterator listIterator = tasks.listIterator(0);
        while (listIterator.hasNext()) {
            ((PlaybackTask) listIterator.next()).fail(exc, recoverable ? 1 : 3);
        }
    }

    /**
     * Returns the builder made by handleMatch, or null if no match created one.
     */
    @Override
    public Object getResult() {
        return (SpannableBuilder) this.holder;
    }

    /**
     * Walks from the oldest end toward the head and removes and returns the newest value of the
     * first node that still has one. Each empty node it passes is unlinked, removed from the map
     * and has its key released. For example, if the oldest node is empty and the next holds [a,
     * b], it drops the first and returns b. It returns null once only the head remains.
     */
    public Object pollOldest() {
        LruNode head = (LruNode) this.holder;
        LruNode node = head.prev;
        while (true) {
            if (node.equals(head)) {
                return null;
            }
            Object key = node.key;
            Object value = null;
            ArrayList values = node.values;
            int size = values != null ? values.size() : 0;
            if (size > 0) {
                value = node.values.remove(size - 1);
            }
            if (value != null) {
                return value;
            }
            // Drop the emptied node and release its key.
            LruNode prev = node.prev;
            prev.next = node.next;
            node.next.prev = prev;
            ((HashMap) this.delegate).remove(key);
            ((CacheKey) key).release();
            // The unlinked node's prev still points into the ring, so the walk continues from
            // there.
            node = node.prev;
        }
    }

    /**
     * Kind 5 accessor for the source built in the constructor.
     */
    @Override
    public ReadableSource getSource() {
        return (FixedLengthSource) this.delegate;
    }

    /**
     * Kind 5 accessor that returns the sink built in the constructor.
     */
    @Override
    public Sink2 getTrackInfo() {
        return (FixedLengthSink) this.holder;
    }

    /**
     * For the sign-in kind, holder is the SignInClient and delegate the BeginSignInRequest. A
     * binder tied to result is written into a parcel obtained from the service, followed by the
     * request and fresh metadata, and the parcel is sent as transaction 1.
     */
    @Override
    public void accept(Object client, Object result) {
        com.google.android.gms.auth.api.identity.SignInClient signInClient = (com.google.android.gms.auth.api.identity.SignInClient) this.holder;
        Callback4 callback4 = (Callback4) result;
        com.google.android.gms.common.internal.BaseGmsClient gmsClient = (com.google.android.gms.common.internal.BaseGmsClient) client;
        SignInCallbackBinder binder = new SignInCallbackBinder(signInClient, callback4);
        com.google.android.gms.auth.api.identity.BeginSignInRequest requestData = (com.google.android.gms.auth.api.identity.BeginSignInRequest) this.delegate;
        ApiMetadata metadata = AtomicHelper.create();
        // A dead service or a failed call fails the task instead of the caller.
        try {
        BinderClient binderSession = (BinderClient) gmsClient.getService();
        Parcel parcel = binderSession.obtainParcel();
        int version = Parcels.VERSION;
        parcel.writeStrongBinder(binder);
        Parcels.writeParcelable(parcel, requestData);
        Parcels.writeParcelable(parcel, metadata);
        binderSession.transact(parcel, 1);
        } catch (android.os.RemoteException e) {
            callback4.setException(e);
        }
    }

    public String getString2(int resId, String key, Object... formatArgs) {
        Context context = (Context) this.holder;
        // With no format arguments the plain getString is used, so text containing % is returned
        // as it is rather than parsed as a format.
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    /**
     * A negative pid switches to a check by package name through the PackageManager; otherwise the
     * given pid and uid are checked. Either check returns 0, PERMISSION_GRANTED, when the
     * permission is held.
     */
    public boolean hasPermission(PermissionInfo permissionInfo, String permission) {
        int pid = permissionInfo.pid;
        Context context = (Context) this.holder;
        return (pid < 0 ? context.getPackageManager().checkPermission(permission, permissionInfo.packageName) : context.checkPermission(permission, permissionInfo.pid, permissionInfo.uid)) == 0;
    }

    /**
     * Kind 8 prints each group from most recent to oldest as {key:count}, for example
     * GroupedLinkedMap( {a:2}, {b:0} ). An empty ring prints GroupedLinkedMap(  ). Every other
     * kind uses Object's toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 8: {
                LruNode head = (LruNode) this.holder;
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LruNode node = head.next;
                boolean z = false;
                while (true) {
                    LruNode current = node;
                    if (current.equals(head)) {
                        break;
                    }
                    z = true;
                    sb.append('{');
                    sb.append(current.key);
                    sb.append(':');
                    ArrayList values = current.values;
                    sb.append(values != null ? values.size() : 0);
                    sb.append("}, ");
                    node = current.next;
                }
                // The trailing ", " is cut only when at least one node was printed.
                if (z) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
}
