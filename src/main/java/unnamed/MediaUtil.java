/*
 * Static helpers for media, font, subtitle and path handling. parseFontFamilyXml turns a
 * font-family XML resource into either a list of bundled font files or provider font queries; it
 * uses skipElement, readBase64Arrays and closeAttributes. parseLocaleTag matches a subtitle file
 * name against a video file name through normalizeLowercase, subtitleMimeType and isSubtitleFlag.
 * normalizeLocalPath and classifyPath canonicalize and categorize local, SMB, WebDAV and cloud
 * paths. The three append methods recurse into each other and share one visited set.
 * findOrCreateNode walks a lock-free linked list using Unsafe volatile reads and compare-and-swap,
 * with closedMarker as the closed sentinel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistry;
import androidx.core.util.Pools;
import androidx.lifecycle.SavedStateHandleController;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sun.misc.Unsafe;

public abstract class MediaUtil {

    public static Method cachedMethod;
    public static boolean initialized;
    public static boolean resolved;
    public static int count;
    /**
     * Sentinel returned by findOrCreateNode when a node's next link holds this object instead of a
     * node, which ends the walk.
     */
    public static final ErrorSymbol closedMarker = new ErrorSymbol(19, "CLOSED");
    /**
     * Pool whose acquire and release are synchronized; it keeps at most 10 released instances.
     */
    public static final Pools.SynchronizedPool objectPool = new Pools.SynchronizedPool(10);
    public static final Object lock = new Object();
    public static final Object secondaryLock = new Object();

    /**
     * Returns "" for null, so callers such as parseLocaleTag can run index and substring checks
     * without null tests. Locale.ROOT keeps lowercasing the same on every device locale.
     */
    public static String normalizeLowercase(String s) {
        if (s == null) return "";
        try {
            return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC)
                    .toLowerCase(java.util.Locale.ROOT);
        } catch (RuntimeException ignored) {
            // If NFC normalization throws, the raw string is still lowercased rather than the call
            // failing.
            return s.toLowerCase(java.util.Locale.ROOT);
        }
    }

    // Collapses trailing double slashes while keeping the scheme intact.
    public static String trimTrailingSlashes(String s, String scheme) {
        while (s.length() > scheme.length() && s.endsWith("//")) {
            s = StringUtil.trimEnd(1, s, 0);
        }
        return s;
    }

    /**
     * Returns the pull distance the edge effect took. On API 31 and later the platform reports the
     * consumed amount. Earlier versions have no such result, so the whole deltaDistance is treated
     * as consumed.
     */
    public static float onEdgePull(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        }
        effect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Returns a FontFamilyCollection when the font-family has no provider authority or package,
     * and a FontFamilyRequest when both are set. It returns null when the element holds no font
     * children or when neither a query nor fallbacks are given. A fallback without a query throws
     * XmlPullParserException.
     */
    public static FontFamilyResult parseFontFamilyXml(XmlResourceParser parser, Resources res) throws IOException, XmlPullParserException {
        int step;
        while (true) {
            // Skips text, comments and the document start until the first element. Reaching
            // END_DOCUMENT first means the resource has no root element.
            step = parser.next();
            if (step == XmlPullParser.START_TAG || step == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        if (step != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray attrs = res.obtainAttributes(Xml.asAttributeSet(parser), FontAttrs.FAMILY);
            String authority = attrs.getString(0);
            String providerPackage = attrs.getString(5);
            String providerQuery = attrs.getString(6);
            String familyName = attrs.getString(2);
            int certsRes = attrs.getResourceId(1, 0);
            // Default fetchStrategy is 1 and default timeout is 500 ms when the attributes are
            // absent.
            int fetchStrategy = attrs.getInteger(3, 1);
            int timeoutMs = attrs.getInteger(4, 500);
            String variationSettings = attrs.getString(7);
            attrs.recycle();
            // Without both provider authority and package the family is read as a list of local
            // font files.
            if (authority == null || providerPackage == null) {
                ArrayList<FontFileEntry> fontFiles = new ArrayList<>();
                // Runs until the font-family end tag. Each child is fully consumed, so the next
                // END_TAG seen here belongs to font-family itself.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("font")) {
                            TypedArray fontAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), FontAttrs.FONT);
                            // Each font attribute is read from a preferred index when present and
                            // otherwise from a fallback index: 8 over 1 for weight, 6 over 2 for
                            // italic, 9 over 3 for ttc index, 7 over 4 for file name, 5 over 0 for
                            // the resource.
                            int fontWeightIndex = 1;
                            if (fontAttrs.hasValue(8)) {
                                fontWeightIndex = 8;
                            }
                            int weightValue = fontAttrs.getInt(fontWeightIndex, 400);
                            int italicIndex = 2;
                            if (fontAttrs.hasValue(6)) {
                                italicIndex = 6;
                            }
                            // Italic is true only when the stored value is exactly 1; any other
                            // value, or absence, gives upright.
                            boolean isItalic = 1 == fontAttrs.getInt(italicIndex, 0);
                            int ttcIndexIndex = 3;
                            if (fontAttrs.hasValue(9)) {
                                ttcIndexIndex = 9;
                            }
                            int fileNameIndex = 4;
                            if (fontAttrs.hasValue(7)) {
                                fileNameIndex = 7;
                            }
                            String fileName = fontAttrs.getString(fileNameIndex);
                            int ttcIndexValue = fontAttrs.getInt(ttcIndexIndex, 0);
                            int resIdIndex = 0;
                            if (fontAttrs.hasValue(5)) {
                                resIdIndex = 5;
                            }
                            int resId = fontAttrs.getResourceId(resIdIndex, 0);
                            String resString = fontAttrs.getString(resIdIndex);
                            fontAttrs.recycle();
                            // Consumes everything inside the font element up to its end tag, so
                            // the outer loop resumes at the next sibling.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipElement(parser);
                            }
                            fontFiles.add(new FontFileEntry(
                                    weightValue, ttcIndexValue, resId, resString, fileName, isItalic));
                        } else {
                            skipElement(parser);
                        }
                    }
                }
                // A font-family with no font children yields null rather than an empty collection.
                if (fontFiles.isEmpty()) {
                    return null;
                }
                return new FontFamilyCollection((FontFileEntry[]) fontFiles.toArray(new FontFileEntry[0]));
            } else {
                // Certificates are read once and shared by every query entry built below.
                List certs = readBase64Arrays(res, certsRes);
                ArrayList<FontQueryEntry> queryEntries = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("fallback")) {
                            final TypedArray fallbackAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), FontAttrs.FALLBACK);
                            FontQueryEntry entry;
                            try {
                                String systemFamily = fallbackAttrs.getString(0);
                                String dataUrl = fallbackAttrs.getString(1);
                                String userCert = fallbackAttrs.getString(2);
                                // A fallback element must name a query; its absence aborts the
                                // whole parse.
                                if (systemFamily == null) {
                                    throw new XmlPullParserException("query attribute must be set in fallback element");
                                }
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    skipElement(parser);
                                }
                                entry = new FontQueryEntry(
                                        authority, providerPackage, systemFamily, certs, dataUrl, userCert);
                            } catch (Throwable autoCloseTwrThrowable) {
                                if (fallbackAttrs != null) {
                                    try {
                                        closeAttributes(fallbackAttrs);
                                    } catch (Throwable e) {
                                        autoCloseTwrThrowable.addSuppressed(e);
                                    }
                                }
                                throw autoCloseTwrThrowable;
                            }
                            try {
                                closeAttributes(fallbackAttrs);
                            } catch (Exception closeError) {
                                // A checked error from the success-path release is rethrown
                                // unchanged without widening this method's throws clause.
                                throw sneakyThrow(closeError);
                            }
                            queryEntries.add(entry);
                        } else {
                            skipElement(parser);
                        }
                    }
                }
                // When fallback children exist they alone form the request, and the top-level
                // query and family name are ignored.
                if (!queryEntries.isEmpty()) {
                    return new FontFamilyRequest(queryEntries, fetchStrategy, timeoutMs, variationSettings);
                }
                if (providerQuery == null) {
                    ArgumentFailures.report("The provider font XML requires query attribute or fallback children.");
                    return null;
                }
                // Without fallbacks the provider query comes first, and the family name, if set,
                // is added as a second query with the same authority, package and certificates.
                queryEntries.add(new FontQueryEntry(
                        authority, providerPackage, providerQuery, certs, null, null));
                if (familyName != null) {
                    queryEntries.add(new FontQueryEntry(
                            authority, providerPackage, familyName, certs, null, null));
                }
                return new FontFamilyRequest(queryEntries, fetchStrategy, timeoutMs, variationSettings);
            }
        } else {
            skipElement(parser);
            return null;
        }
    }

    // Releases the attributes the way a try-with-resources block would, falling back to recycle().
    private static void closeAttributes(TypedArray attrs) throws Exception {
        // TypedArray implements AutoCloseable from API 31, where close() is used; on older
        // platforms the final branch calls recycle() directly.
        if (attrs instanceof AutoCloseable) {
            ((AutoCloseable) attrs).close();
        } else if (attrs instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) attrs;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            attrs.recycle();
        }
    }

    /**
     * Returns a list of certificate sets, each a list of decoded byte arrays. Resource id 0 or an
     * empty array gives an empty list. Base64 flag 0 is the default decoding mode.
     */
    public static List readBase64Arrays(Resources res, int arrayRes) {
        if (arrayRes == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArray = res.obtainTypedArray(arrayRes);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList<List<byte[]>> result = new ArrayList<>();
            // Type 1 means the entries are references to further string arrays.
            if (typedArray.getType(0) == 1) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int id = typedArray.getResourceId(i, 0);
                    // Entries that are not resource references are skipped instead of failing the
                    // whole read.
                    if (id != 0) {
                        String[] stringArray = res.getStringArray(id);
                        ArrayList<byte[]> dest = new ArrayList<>();
                        for (String item : stringArray) {
                            dest.add(Base64.decode(item, 0));
                        }
                        result.add(dest);
                    }
                }
            } else {
                // A flat string array is read as one certificate set, so the result then holds
                // exactly one inner list.
                String[] stringArray = res.getStringArray(arrayRes);
                ArrayList<byte[]> dest = new ArrayList<>();
                for (String item : stringArray) {
                    dest.add(Base64.decode(item, 0));
                }
                result.add(dest);
            }
            return result;
        } finally {
            // Recycled on every exit path, including the early empty return and any decoding
            // exception.
            typedArray.recycle();
        }
    }

    /**
     * Reads the format written by writeNullableParcelable: an int presence flag, then the object
     * only when the flag is non-zero. Both sides must use the same order.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    /**
     * Returns 3 for TV devices, 2 when the smallest screen width is at least 600dp, and 1
     * otherwise, including when context is null. applyInsets uses tier 1 to pick phone layout.
     */
    public static int getDeviceTier(Context context) {
        if (context != null && AppUtils.isTvDevice(context)) {
            return 3;
        }
        if (context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return 2;
        }
        return 1;
    }

    /**
     * Example: setBit(5, 1) is 0b101 | 0b010 = 7. Bits 8 and above are lost in the cast back to
     * byte, so they leave the value unchanged.
     */
    public static byte setBit(byte value, int bit) {
        return (byte) (value | (1 << bit));
    }

    public static void setCodecSpecificData(MediaFormat format, List list) {
        for (int i = 0; i < list.size(); i++) {
            // ByteBuffer.wrap shares the list's array instead of copying it, so the arrays must
            // not change while the format is in use. Each element must be a byte[] or the cast
            // fails.
            format.setByteBuffer(Formats.withIndex("csd-", i), ByteBuffer.wrap((byte[]) list.get(i)));
        }
    }

    /**
     * Expects the parser to be on a START_TAG and returns after its matching END_TAG. For
     * <a><b/></a> starting at a, the depth goes 1, 2, 1, 0.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int i = 1;
        while (i > 0) {
            int next = parser.next();
            if (next == XmlPullParser.START_TAG) {
                i++;
            } else if (next == XmlPullParser.END_TAG) {
                i--;
            }
        }
    }

    /**
     * Matching is case-sensitive, so callers pass a lowercased extension; parseLocaleTag does.
     * Unknown extensions and null return null.
     */
    public static String subtitleMimeType(String s) {
        if ("srt".equals(s)) {
            return "application/x-subrip";
        }
        if ("ass".equals(s) || "ssa".equals(s)) {
            return "text/x-ssa";
        }
        if ("vtt".equals(s)) {
            return "text/vtt";
        }
        if ("ttml".equals(s)) {
            return "application/ttml+xml";
        }
        return null;
    }

    /**
     * Builds a debug string for a grammar and recurses through appendToken and appendPattern.
     * holder.value is a HashSet of identity hashes shared across the whole traversal, so any node
     * seen before prints as "[...]". This stops cycles and shortens repeated subtrees.
     */
    public static void appendGrammar(StringBuilder builder, TypedHolder holder, Grammar grammar) {
        builder.append("Grammar{id=0x");
        builder.append(Integer.toHexString(System.identityHashCode(grammar)));
        builder.append(",name=\"");
        builder.append((String) grammar.name);
        builder.append('\"');
        // The name is written before this check, so a repeated grammar still shows its id and
        // name, just not its tokens.
        if (((HashSet) holder.value).contains(System.identityHashCode(grammar))) {
            builder.append(",[...]");
        } else {
            ((HashSet) holder.value).add(System.identityHashCode(grammar));
            builder.append(",tokens=[");
            ArrayList tokens = (ArrayList) grammar.tokens;
            int size = tokens.size();
            boolean first = true;
            for (int index = 0; index < size; index++) {
                NamedItemList namedItemList = (NamedItemList) tokens.get(index);
                if (first) {
                    first = false;
                } else {
                    builder.append(',');
                }
                appendToken(builder, holder, namedItemList);
            }
            builder.append(']');
        }
        builder.append('}');
    }

    /**
     * Pattern nodes recurse back into appendGrammar only through their inside grammar. The
     * lookbehind and greedy flags are written only when true.
     */
    public static void appendPattern(StringBuilder builder, TypedHolder holder, GrammarRule grammarRule) {
        builder.append("Pattern{id=0x");
        builder.append(Integer.toHexString(System.identityHashCode(grammarRule)));
        if (((HashSet) holder.value).contains(System.identityHashCode(grammarRule))) {
            builder.append(",[...]");
        } else {
            ((HashSet) holder.value).add(System.identityHashCode(grammarRule));
            builder.append(",regex=\"");
            builder.append(grammarRule.pattern);
            builder.append('\"');
            if (grammarRule.lookbehind) {
                builder.append(",lookbehind=true");
            }
            if (grammarRule.greedy) {
                builder.append(",greedy=true");
            }
            Grammar grammar = grammarRule.inside;
            if (grammar != null) {
                builder.append(",inside=");
                appendGrammar(builder, holder, grammar);
            }
        }
        builder.append('}');
    }

    /**
     * Token nodes print their label and then each GrammarRule through appendPattern,
     * comma-separated, with the same shared visited set as the other two methods.
     */
    public static void appendToken(StringBuilder builder, TypedHolder holder, NamedItemList namedItemList) {
        builder.append("Token{id=0x");
        builder.append(Integer.toHexString(System.identityHashCode(namedItemList)));
        builder.append(",name=\"");
        builder.append(namedItemList.label);
        builder.append('\"');
        if (((HashSet) holder.value).contains(System.identityHashCode(namedItemList))) {
            builder.append(",[...]");
        } else {
            ((HashSet) holder.value).add(System.identityHashCode(namedItemList));
            builder.append(",patterns=[");
            ArrayList items = namedItemList.items;
            int size = items.size();
            boolean first = true;
            for (int index = 0; index < size; index++) {
                GrammarRule grammarRule = (GrammarRule) items.get(index);
                if (first) {
                    first = false;
                } else {
                    builder.append(',');
                }
                appendPattern(builder, holder, grammarRule);
            }
            builder.append(']');
        }
        builder.append('}');
    }

    /**
     * Example: clearBit(7, 1) is 0b111 & ~0b010 = 5.
     */
    public static byte clearBit(byte value, int bit) {
        return (byte) (value & (~(1 << bit)));
    }

    public static void feedBytes(Pipeline pipeline, byte[] data, ErrorCallback callback) {
        // The bytes are copied into a fresh buffer. flip() sets the limit to data.length and the
        // position to 0, so the consumer reads from the start.
        ByteBuffer allocate = ByteBuffer2.allocate(data.length);
        allocate.put(data);
        ((Buffer) allocate).flip();
        ByteBuffer2 byteBuffer = new ByteBuffer2();
        byteBuffer.setBuffer(allocate);
        final Disposable downstream = new Disposable(pipeline, byteBuffer, callback);
        // The downstream is attached to the pipeline before start() is called on it.
        pipeline.attach(downstream);
        downstream.start();
    }

    /**
     * A 1 or 0 marker precedes the payload so readNullableParcelable can rebuild a null. Flag 0
     * passes no write flags to writeToParcel.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    // Escapes bytes C-style; non-printable bytes become three-digit octal escapes.
    public static String toEscapedString(ByteSequence sequence) {
        StringBuilder sb = new StringBuilder(sequence.length());
        for (int i = 0; i < sequence.length(); i++) {
            byte byteAt = sequence.byteAt(i);
            if (byteAt == 34) {
                sb.append("\\\"");
            } else if (byteAt == 39) {
                sb.append("\\'");
            } else if (byteAt == 92) {
                sb.append("\\\\");
            } else {
                switch (byteAt) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Printable ASCII from space to tilde is copied as is.
                        if (byteAt >= 32 && byteAt <= 126) {
                            sb.append((char) byteAt);
                            break;
                        }
                        // The three digits come from bits 7-6, 5-3 and 2-0, so sign extension of
                        // negative bytes never leaks in. Byte 0xC8 (200) gives 3, 1, 0, which is
                        // "\310".
                        sb.append('\\');
                        sb.append((char) (((byteAt >>> 6) & 3) + 48));
                        sb.append((char) (((byteAt >>> 3) & 7) + 48));
                        sb.append((char) ((byteAt & 7) + 48));
                        break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * A transformer, when given, decides the text for every value, null included. Without one,
     * null is appended through the CharSequence overload, which StringBuilder writes as "null".
     */
    public static void appendObject(StringBuilder builder, Object value, kotlin.jvm.functions.Function1 transformerFunc) throws IOException {
        if (transformerFunc != null) {
            builder.append((CharSequence) transformerFunc.invoke(value));
        } else if (value == null || (value instanceof CharSequence)) {
            builder.append((CharSequence) value);
        } else if (value instanceof Character) {
            builder.append(((Character) value).charValue());
        } else {
            builder.append((CharSequence) value.toString());
        }
    }

    /**
     * Does nothing when the view model carries no controller under the saved-state tag, or when
     * that controller is already attached.
     */
    public static final void attachSavedStateHandle(ViewModel holder, SavedStateRegistry registry, Lifecycle lifecycle) {
        Object tagged;
        // The tagged controller is read while holding the view model's lock.
        synchronized (holder) {
            tagged = holder.getCloseable("androidx.lifecycle.savedstate.vm.tag");
        }
        SavedStateHandleController savedStateHandleController = (SavedStateHandleController) tagged;
        // The controller is attached only once; it records this itself.
        if (savedStateHandleController != null && !savedStateHandleController.isAttached()) {
            if (savedStateHandleController.isAttached()) {
                StateFailures.report("Already attached to lifecycleOwner");
            } else {
                savedStateHandleController.attachToLifecycle(registry, lifecycle);
            }
            Lifecycle.State state = lifecycle.getCurrentState();
            // DESTROYED and CREATED sort below STARTED, so in those states registration waits for
            // ON_START. INITIALIZED, STARTED and RESUMED register at once.
            if (state != Lifecycle.State.INITIALIZED && state.compareTo(Lifecycle.State.STARTED) < 0) {
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            // The observer removes itself on the first ON_START, so the recreation
                            // hook is registered only once.
                            lifecycle.removeObserver(this);
                            registry.runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
                        }
                    }
                });
            } else {
                registry.runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
            }
        }
    }

    /**
     * Encodes "username:password" in the given charset, then Base64 via okio. For "a" and "b" the
     * bytes of "a:b" encode to "YTpi", giving "Basic YTpi".
     */
    public static final String basicAuthHeader(String username, String password, Charset charset) {
        StringBuilder sb = new StringBuilder(username);
        sb.append(':');
        sb.append(password);
        return "Basic ".concat(okio.ByteString.of(Objects.requireNonNull(sb.toString().getBytes(charset))).base64());
    }

    public static void checkCondition(String message, boolean condition) {
        if (!condition) {
            ArgumentFailures.report(message);
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            CheckFailures.report();
        }
    }

    /**
     * Rejects null keys before null values, so an entry with both null reports the key.
     */
    public static void checkKeyValue(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    /**
     * Passes when the calling thread's looper is the handler's looper. A thread without a looper
     * fails unless the handler's looper is also null.
     */
    public static void checkLooper(Handler handler) {
        Looper currentLooper = Looper.myLooper();
        if (currentLooper != handler.getLooper()) {
            String name = "null current looper";
            if (currentLooper != null) {
                name = currentLooper.getThread().getName();
            }
            String name2 = handler.getLooper().getThread().getName();
            int length2 = String.valueOf(name2).length();
            // Capacity is both names' lengths plus 35 for "Must be called on " and " thread, but
            // got ", plus 1 for the final period. Two 4-character names give 44.
            int capacity = String.valueOf(name).length() + (length2 + 35) + 1;
            throw new IllegalStateException(new StringBuilder(capacity).append("Must be called on ").append(name2).append(" thread, but got ").append(name).append(".").toString());
        }
    }

    /**
     * Zero passes; only values below zero throw.
     */
    public static void checkNonNegative(String str, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(new StringBuilder(str).append(" cannot be negative but was: ").append(value).toString());
        }
    }

    public static void checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            ArgumentFailures.report("Given String is empty or null");
        }
    }

    public static void checkNotEmptyWithMessage(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            ArgumentFailures.report(message);
        }
    }

    public static void checkNotNull(Object ref) {
        if (ref == null) {
            CheckFailures.reportNull("null reference");
        }
    }

    public static void checkNotNullWithMessage(String message, Object ref) {
        if (ref == null) {
            CheckFailures.reportNull(message);
        }
    }

    public static void checkConditionWarn(String message, boolean condition) {
        if (!condition) {
            StateFailures.report(message);
        }
    }

    public static void applyNightMode(Activity activity, int themeMode) {
        if (activity == null) {
            return;
        }
        // The mask 48 keeps the night-mode bits of uiMode, where 32 means night.
        int currentNightMode = activity.getResources().getConfiguration().uiMode & 48;
        boolean isLightColor = false;
        // Light colors are chosen only when themeMode is not 2 and the configuration is not in
        // night mode.
        if (themeMode != 2 && currentNightMode != 32) {
            isLightColor = true;
        }
        DisplayUtils.setEdgeToEdgeWindow(activity, isLightColor, isLightColor);
    }

    public static String classifyPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "other";
        }
        String lowerCase = path.toLowerCase(Locale.US);
        if (lowerCase.startsWith("smb://")) {
            return "smb";
        }
        if (lowerCase.startsWith("webdav://")) {
            return "webdav";
        }
        if (lowerCase.startsWith("cloud://dropbox/")) {
            return "dropbox";
        }
        if (lowerCase.startsWith("cloud://onedrive/")) {
            return "onedrive";
        }
        if (lowerCase.startsWith("cloud://google-drive/")) {
            return "google_drive";
        }
        if (lowerCase.startsWith("/")) {
            return "local";
        }
        return "other";
    }

    /**
     * Feeds the buffer to the transfer's current handler while the transfer is not running and
     * bytes remain. A handler may consume part of the data and may replace itself, so the handler
     * is fetched again on each pass.
     */
    public static void drainDataHandlers(Transfer transfer, ByteBuffer2 byteBuffer) {
        TransferListener handler = null;
        while (!transfer.isRunning()) {
            handler = transfer.getState();
            if (handler == null) {
                break;
            }
            int remaining = byteBuffer.remaining;
            if (remaining <= 0) {
                break;
            }
            handler.dispatch(transfer, byteBuffer);
            // A pass that consumed nothing, left the same handler in place and did not start the
            // transfer would loop forever, so the buffer is compacted and the method returns.
            if (remaining == byteBuffer.remaining && handler == transfer.getState() && !transfer.isRunning()) {
                System.out.println("handler: " + handler);
                byteBuffer.compact();
                Debugger.report("mDataHandler failed to consume data, yet remains the mDataHandler.");
                return;
            }
        }
        // Leftover bytes with a stopped transfer are compacted rather than dropped.
        if (byteBuffer.remaining != 0 && !transfer.isRunning()) {
            System.out.println("handler: " + handler);
            System.out.println("emitter: " + transfer);
            byteBuffer.compact();
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value. Otherwise
     * obj.equals decides.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        if (obj == null || !obj.equals(obj2)) {
            return false;
        }
        return true;
    }

    // Walks the lock-free list to the first live node at or past index, appending new nodes as needed.
    public static final Object findOrCreateNode(SemaphoreSegment semaphoreSegment, long index, ValueVisitor valueVisitor) {
        BaseNode baseNode = semaphoreSegment;
        while (true) {
            // current moves forward along next links; the outer loop restarts the scan from
            // whatever node was last read.
            BaseNode current = baseNode;
            while (true) {
                // Removed nodes are passed over even when their id is high enough, so the first
                // live node at or past index is returned.
                if (current.id >= index && !current.isRemoved()) {
                    return current;
                }
                // The volatile read sees links published by other threads' compare-and-swap.
                Object objectVolatile = UnsafeHolder.unsafe.getObjectVolatile(current, BaseNode.NEXT_OFFSET);
                ErrorSymbol closed = closedMarker;
                if (objectVolatile == closed) {
                    return closed;
                }
                baseNode = (BaseNode) objectVolatile;
                // An existing successor ends the inner loop, and the outer loop continues from it.
                if (baseNode != null) {
                    break;
                }
                // A candidate successor with id current.id + 1 is built before trying to link it.
                // If another thread links one first, the candidate is simply dropped.
                BaseNode created = (BaseNode) valueVisitor.invoke(current.id + 1L, current);
                Unsafe unsafe;
                long offset;
                do {
                    unsafe = UnsafeHolder.unsafe;
                    offset = BaseNode.NEXT_OFFSET;
                    // On success the new node is published. If current was removed meanwhile, its
                    // cleanup runs now that it has a successor.
                    if (unsafe.compareAndSwapObject(current, offset, null, created)) {
                        if (current.isRemoved()) {
                            current.cleanup();
                        }
                        current = created;
                        break;
                    }
                } while (unsafe.getObjectVolatile(current, offset) == null);
            }
        }
    }

    /**
     * A status with a resolution becomes a ResolvableApiException so callers can start the
     * resolution flow; all other statuses become a plain ApiException.
     */
    public static ApiException createStatusException(Status status) {
        if (status.getResolution() != null) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    /**
     * Below API 31 edge effects expose no distance, so 0 is reported.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    public static void applyInsets(Activity activity, final View controlsView, View controlsContainer) {
        // Tablets, TVs and layouts without a controls container drop the inset padding on the
        // controls view instead.
        if (getDeviceTier(activity) != 1 || controlsContainer == null) {
            ViewUtils.clearPadding(controlsView);
            return;
        }
        if (controlsView != null) {
            // The view's current padding is captured as the base that the insets listener adds to.
            int paddingLeft = controlsView.getPaddingLeft();
            int paddingTop = controlsView.getPaddingTop();
            int paddingRight = controlsView.getPaddingRight();
            int paddingBottom = controlsView.getPaddingBottom();
            PaddingInsets windowInsetsListener = new PaddingInsets(controlsContainer, paddingLeft, paddingTop, paddingRight, paddingBottom);
            WeakHashMap weakHashMap = ViewCompatRegistry.views;
            WindowInsetsHelper.setCompatInsetsListener(controlsView, windowInsetsListener);
            // Requests an insets pass so the new listener applies right away instead of waiting
            // for the next window change.
            DisplayUtils.requestApplyInsets(controlsView);
        }
    }

    public static boolean isSubtitleFlag(String flag) {
        // Case-sensitive. parseLocaleTag passes lowercased parts, so "Forced" only matches after
        // normalization.
        return "forced".equals(flag) || "default".equals(flag) || "sdh".equals(flag) || "hi".equals(flag) || "cc".equals(flag);
    }

    public static boolean testBit(byte value, int bit) {
        // The byte is sign-extended, so for a negative value bits 8 to 63 also read as set. For
        // example testBit((byte) 0x80, 7) is true.
        return ((1L << bit) & value) != 0L;
    }

    /**
     * Remote "Movie.mkv" and local "Movie.en-us.forced.srt" give stems "movie" and
     * "movie.en-us.forced", tail parts ["en-us", "forced"], locale "en-us" and SubRip type. Local
     * "Movie.srt" gives the exact-match tag with no locale.
     */
    public static LocaleTag parseLocaleTag(String remoteFileName, String localFileName) {
        String normalizedRemote = normalizeLowercase(remoteFileName);
        String normalizedLocal = normalizeLowercase(localFileName);
        int remoteDotIdx = normalizedRemote.lastIndexOf(46);
        int localDotIdx = normalizedLocal.lastIndexOf(46);
        // Both names need a dot that is neither the first nor the last character, so ".srt" and
        // "movie." are rejected.
        if (remoteDotIdx <= 0 || remoteDotIdx >= normalizedRemote.length() - 1 || localDotIdx <= 0 || localDotIdx >= normalizedLocal.length() - 1) {
            return null;
        }
        String mimeType = subtitleMimeType(normalizedLocal.substring(localDotIdx + 1));
        if (mimeType == null) {
            return null;
        }
        String remoteStem = normalizedRemote.substring(0, remoteDotIdx);
        String localStem = normalizedLocal.substring(0, localDotIdx);
        if (localStem.equals(remoteStem)) {
            return new LocaleTag(mimeType, null, true);
        }
        String prefix = remoteStem + ".";
        if (!localStem.startsWith(prefix)) {
            return null;
        }
        String tail = localStem.substring(remoteStem.length() + 1);
        if (tail.isEmpty()) {
            return null;
        }
        // Limit -1 keeps empty parts, so "movie.en..srt" yields ["en", ""] and the empty part
        // later fails the flag check.
        String[] parts = tail.split("\\.", -1);
        // Flags start after the language part, or at the first part when there is none.
        int flagStart = 1;
        String localeCode = null;
        // "hi" is left out here so that it is read as a language code when it comes first, not as
        // a flag.
        if (isSubtitleFlag(parts[0]) && !"hi".equals(parts[0])) {
            localeCode = null;
            flagStart = 0;
        } else {
            String firstPart = parts[0];
            // These four Chinese shorthand codes are accepted as the locale without the shape
            // checks below.
            if (!"chs".equals(firstPart) && !"cht".equals(firstPart) && !"chn".equals(firstPart) && !"chn1".equals(firstPart)) {
                String firstPart2 = parts[0];
                String[] localeSegments = firstPart2.split("-", -1);
                if (localeSegments.length == 0) {
                    return null;
                }
                String lang = localeSegments[0];
                // The language must be 2 or 3 lowercase letters; later hyphen segments must be 1
                // to 8 lowercase letters or digits.
                if (lang == null || lang.length() < 2 || lang.length() > 3) {
                    return null;
                }
                for (int ci = 0; ci < lang.length(); ci++) {
                    char c = lang.charAt(ci);
                    if (c < 'a' || c > 'z') {
                        return null;
                    }
                }
                for (int si = 1; si < localeSegments.length; si++) {
                    String seg = localeSegments[si];
                    if (seg == null || seg.length() < 1 || seg.length() > 8) {
                        return null;
                    }
                    for (int ci = 0; ci < seg.length(); ci++) {
                        char c = seg.charAt(ci);
                        if ((c < 'a' || c > 'z') && (c < '0' || c > '9')) {
                            return null;
                        }
                    }
                }
            }
            localeCode = parts[0];
        }
        // Every part after the locale must be a recognized flag, or the file is not treated as a
        // match.
        for (int pi = flagStart; pi < parts.length; pi++) {
            if (!isSubtitleFlag(parts[pi])) {
                return null;
            }
        }
        return new LocaleTag(mimeType, localeCode, false);
    }

    public static void setOptionalInteger(MediaFormat mediaFormat, String key, int value) {
        // -1 means no value, so the key is left out of the format instead of being set to -1.
        if (value != -1) {
            mediaFormat.setInteger(key, value);
        }
    }

    /**
     * Returns null for null, blank and loopback HTTP(S) URLs with a port. Network schemes keep
     * their scheme while trailing separators are collapsed. For other paths the result ends with a
     * slash only when it is exactly "/".
     */
    public static String normalizeLocalPath(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        String trimmed = source.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        String lower = trimmed.toLowerCase(Locale.US);
        // Loopback stream URLs are not treated as paths.
        if (lower.startsWith("http://127.0.0.1:")
                || lower.startsWith("http://localhost:")
                || lower.startsWith("https://127.0.0.1:")
                || lower.startsWith("https://localhost:")) {
            return null;
        }
        if (lower.startsWith("smb://")) {
            // The SMB URL is rebuilt by SmbUrl before normalizing; an empty result is treated as
            // unusable.
            String mergedPath = SmbUrl.parse(trimmed).url;
            if (TextUtils.isEmpty(mergedPath)) {
                return null;
            }
            String normalized = mergedPath.replace('\\', '/');
            while (normalized.length() > 6 && normalized.endsWith("//")) {
                normalized = StringUtil.trimEnd(1, normalized, 0);
            }
            if (normalized.length() > 6) {
                normalized.endsWith("/");
            }
            return normalized;
        }
        if (lower.startsWith("webdav://")) {
            return trimTrailingSlashes(trimmed.replace('\\', '/'), "webdav://");
        }
        if (lower.startsWith("cloud://")) {
            return trimTrailingSlashes(trimmed.replace('\\', '/'), "cloud://");
        }
        // Paths starting with "/" keep any backslashes; other paths have backslashes turned into
        // forward slashes.
        String normalized = trimmed.startsWith("/") ? trimmed : trimmed.replace('\\', '/');
        while (normalized.length() > 1 && normalized.endsWith("/")) {
            normalized = StringUtil.trimEnd(1, normalized, 0);
        }
        return normalized;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
