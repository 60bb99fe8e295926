/*
 * Static helpers that decide how a path can be previewed or played, plus unrelated parsing and
 * platform utilities. getExtension pulls out a dotted extension, dropping any query or fragment
 * from URL-like paths; the is*Extension predicates classify it; isPreviewable and createLoader
 * walk those categories in nearly the same order, falling back to sniffing the first 4 KB through
 * isTextBytes for extensionless paths and for ambiguous .ts files. The other groups stand alone:
 * an SNTP clock-offset query, Markdown link scanners, a chained hash lookup over byte, short or
 * int tables built by createPowerOfTwoArray, Glide header-parser loops, coroutine launch helpers
 * and device-info collection. The mutable statics are the lazily cached InputMethodManager, the
 * reflected trace handle and a window size that is reused until MainActivity clears it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.PEditTextName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sun.misc.Unsafe;

/**
 * Abstract only because of the three instance hooks at the end of the class; every other member is
 * static and is called without an instance.
 */
public abstract class AppUtils {

    public static final ConfigValue pool = new ConfigValue(5);
    public static final Object lockB = new Object();
    public static final Object lockC = new Object();
    /**
     * Fetched from the first view's context by whichever of showKeyboard or hideKeyboard runs
     * first, then reused by both.
     */
    public static InputMethodManager inputMethodManager;
    public static Point unusedPoint;
    public static long unusedLong;
    /** Screen diagonal in inches, measured once by DirSelectionActivity; -1 when it cannot be. */
    public static float screenSizeInches;
    /**
     * Filled once by getVisibleWindowSize; MainActivity clears it on a configuration change.
     */
    public static Point windowVisibleSize;

    public static final Object ntpLock = new Object();
    /**
     * Value of Trace.TRACE_TAG_APP, read by reflection on the first isTraceEnabled call below API
     * 29 and passed to isTagEnabledMethod on every later call.
     */
    public static long traceTagApp;
    /**
     * Null until isTraceEnabled resolves Trace.isTagEnabled by reflection; after that the cached
     * handle spares a lookup on each call.
     */
    public static Method isTagEnabledMethod;
    public static boolean enabled;

    /**
     * A television UI mode is enough on its own; otherwise the leanback system feature decides. A
     * null context yields false without touching resources.
     */
    public static boolean isTvDevice(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode;
        if ((uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * False when getExtension finds no extension (null, empty, trailing dot, hidden name). For
     * example "Song.MP3" yields ".MP3", which isAudioExtension accepts because it compares
     * case-insensitively.
     */
    public static boolean isAudioFile(String path) {
        String extension = getExtension(path);
        return !TextUtils.isEmpty(extension) && isAudioExtension(extension);
    }

    /**
     * Same test as isAudioFile, but the .cue and .m3u playlist extensions also count.
     */
    public static boolean isAudioOrPlaylist(String path) {
        String extension = getExtension(path);
        return !TextUtils.isEmpty(extension)
                && (isAudioExtension(extension)
                || extension.equalsIgnoreCase(".cue")
                || extension.equalsIgnoreCase(".m3u"));
    }

    /**
     * Expects a non-null extension with its leading dot, as getExtension returns it; a null
     * argument throws at the first comparison. Case is ignored, so ".FLAC" matches.
     */
    public static boolean isAudioExtension(String extension) {
        return extension.equalsIgnoreCase(".mp3") ||
                extension.equalsIgnoreCase(".m4a") ||
                extension.equalsIgnoreCase(".mp4a") ||
                extension.equalsIgnoreCase(".m4b") ||
                extension.equalsIgnoreCase(".m4p") ||
                extension.equalsIgnoreCase(".m4r") ||
                extension.equalsIgnoreCase(".aac") ||
                extension.equalsIgnoreCase(".adts") ||
                extension.equalsIgnoreCase(".ac3") ||
                extension.equalsIgnoreCase(".ec3") ||
                extension.equalsIgnoreCase(".eac3") ||
                extension.equalsIgnoreCase(".ac4") ||
                extension.equalsIgnoreCase(".flac") ||
                extension.equalsIgnoreCase(".wav") ||
                extension.equalsIgnoreCase(".wave") ||
                extension.equalsIgnoreCase(".ogg") ||
                extension.equalsIgnoreCase(".oga") ||
                extension.equalsIgnoreCase(".opus") ||
                extension.equalsIgnoreCase(".amr") ||
                extension.equalsIgnoreCase(".mka") ||
                extension.equalsIgnoreCase(".ape");
    }

    /**
     * Runs CRC32 over crcVal bytes of data starting at offset chunkLen, then compares the result
     * with the four bytes at typeVal. The lowest byte of the CRC comes first, so a CRC of
     * 0x11223344 needs data[typeVal..typeVal+3] to be 0x44, 0x33, 0x22, 0x11.
     */
    public static boolean crcMatches(int chunkLen, int crcVal, int typeVal, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, chunkLen, crcVal);
        long actualCrc = crc.getValue();
        for (int i = 0; i < 4; i++) {
            // Shifting by 8*i and narrowing to byte takes byte i of the CRC, starting from the
            // least significant one; any mismatch stops the check at once.
            if ((byte) (actualCrc >>> 8 * i) != data[typeVal + i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty gives false. The lists here and in isTextExtension overlap (.json, .css, .js
     * and others), so in createLoader this check wins for the shared entries because it runs
     * first, which routes them to CodeLoader.
     */
    public static boolean isTextCodeExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language; in a Turkish locale, for
        // example, ".INI" would otherwise not become ".ini".
        String lowerCase = extension.toLowerCase(Locale.US);
        return ".conf".equals(lowerCase)
                || ".ini".equals(lowerCase)
                || ".diff".equals(lowerCase)
                || ".patch".equals(lowerCase)
                || ".json".equals(lowerCase)
                || ".jsonl".equals(lowerCase)
                || ".ndjson".equals(lowerCase)
                || ".env".equals(lowerCase)
                || ".yaml".equals(lowerCase)
                || ".yml".equals(lowerCase)
                || ".html".equals(lowerCase)
                || ".htm".equals(lowerCase)
                || ".css".equals(lowerCase)
                || ".js".equals(lowerCase)
                || ".java".equals(lowerCase)
                || ".kt".equals(lowerCase)
                || ".gradle".equals(lowerCase)
                || ".properties".equals(lowerCase)
                || ".prop".equals(lowerCase)
                || ".cfg".equals(lowerCase)
                || ".sh".equals(lowerCase)
                || ".bash".equals(lowerCase)
                || ".zsh".equals(lowerCase)
                || ".bat".equals(lowerCase)
                || ".ps1".equals(lowerCase)
                || ".py".equals(lowerCase)
                || ".rb".equals(lowerCase)
                || ".php".equals(lowerCase)
                || ".swift".equals(lowerCase)
                || ".c".equals(lowerCase)
                || ".cc".equals(lowerCase)
                || ".cpp".equals(lowerCase)
                || ".cxx".equals(lowerCase)
                || ".h".equals(lowerCase)
                || ".hpp".equals(lowerCase)
                || ".go".equals(lowerCase)
                || ".rs".equals(lowerCase)
                || ".dart".equals(lowerCase)
                || ".ts".equals(lowerCase)
                || ".tsx".equals(lowerCase)
                || ".jsx".equals(lowerCase)
                || ".vue".equals(lowerCase)
                || ".svelte".equals(lowerCase)
                || ".scss".equals(lowerCase)
                || ".less".equals(lowerCase)
                || ".toml".equals(lowerCase)
                || ".sql".equals(lowerCase)
                || ".lua".equals(lowerCase)
                || ".pl".equals(lowerCase)
                || ".r".equals(lowerCase);
    }

    public static boolean isLocalSmbUri(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        String host = uri.getHost();
        List<String> pathSegments = uri.getPathSegments();
        return pathSegments != null
                && pathSegments.size() >= 3
                && ("127.0.0.1".equals(host)
                || "localhost".equalsIgnoreCase(host)
                || "::1".equals(host))
                && ("smb".equals(pathSegments.get(0))
                || "remote".equals(pathSegments.get(0)))
                && !TextUtils.isEmpty(pathSegments.get(1))
                && !TextUtils.isEmpty(pathSegments.get(2));
    }

    /**
     * From API 29 the answer comes from SystemTrace. Earlier releases reach Trace.isTagEnabled
     * through reflection with the app trace tag, caching both in statics after the first
     * successful lookup.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return SystemTrace.isTracingEnabled();
        }
        try {
            Method method = isTagEnabledMethod;
            // Only the first call, or a call after a failed lookup, resolves the field and method;
            // later calls reuse them.
            if (method == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                method = Trace.class.getMethod("isTagEnabled", long.class);
                isTagEnabledMethod = method;
            }
            return (Boolean) method.invoke(null, traceTagApp);
        } catch (Exception e) {
            // An InvocationTargetException wraps whatever the reflected method threw. Unchecked
            // causes are rethrown unchanged; any other cause goes to Log2.failWithCause and the
            // method reports false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                Log2.failWithCause(cause);
                return false;
            }
            // Any other reflection failure, such as a missing field or method, is logged at
            // verbose level and treated as tracing being off.
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Checks only the parser's current event and does not advance it; the name comparison is exact
     * and case-sensitive.
     */
    public static boolean isEndTagNamed(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(tagName);
    }

    /**
     * Includes ".url" alongside the office formats. Both isPreviewable and createLoader test this
     * set before any other, so these paths are never previewed even when their content would pass
     * the plain-text sniff. ".docx" is absent here and gets its own loader.
     */
    public static boolean isOfficeExtension(String extension) {
        return extension.equalsIgnoreCase(".url") ||
                extension.equalsIgnoreCase(".doc") ||
                extension.equalsIgnoreCase(".xls") ||
                extension.equalsIgnoreCase(".xlsx") ||
                extension.equalsIgnoreCase(".ppt") ||
                extension.equalsIgnoreCase(".pptx");
    }

    /**
     * ".avif" counts as an image only on API 34 and above; earlier devices get false for it.
     */
    public static boolean isImageExtension(String extension) {
        boolean basic = extension.equalsIgnoreCase(".jpg") ||
                extension.equalsIgnoreCase(".jpe") ||
                extension.equalsIgnoreCase(".jpeg") ||
                extension.equalsIgnoreCase(".jfif") ||
                extension.equalsIgnoreCase(".png") ||
                extension.equalsIgnoreCase(".bmp") ||
                extension.equalsIgnoreCase(".webp") ||
                extension.equalsIgnoreCase(".heic") ||
                extension.equalsIgnoreCase(".heif");
        if (Build.VERSION.SDK_INT >= 34) {
            return basic || extension.equalsIgnoreCase(".avif");
        }
        return basic;
    }

    /**
     * True when the PackageManager query with flag 1 returns at least one activity. A null
     * context, a null PackageManager or any exception during the query all yield false.
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 1);
                return infos != null && infos.size() > 0;
            }
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Compares screen coordinates with the view's on-screen origin and measured size, so x and y
     * must be in screen space too. Both edges are inclusive: a view at x=100 with width 50 accepts
     * x from 100 through 150.
     */
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return x >= location[0] && x <= location[0] + width &&
                y >= location[1] && y <= location[1] + height;
    }

    /**
     * Case-insensitive and dotted, like the other extension predicates; a null argument throws.
     */
    public static boolean isMarkdownExtension(String extension) {
        return extension.equalsIgnoreCase(".md") ||
                extension.equalsIgnoreCase(".markdown") ||
                extension.equalsIgnoreCase(".mdown") ||
                extension.equalsIgnoreCase(".mkd") ||
                extension.equalsIgnoreCase(".mkdn");
    }

    /**
     * Records once whether the default locale is Simplified Chinese, storing "Y" for language zh
     * with country CN and "N" otherwise under KEY_ORING_LANG.
     */
    public static void initLanguagePref() {
        Context context = FileManagerApplication.instance;
        String langStatus = PrefStore.getPrefString(context, "KEY_ORING_LANG", null);
        // Once any value is stored, the early return keeps the first-run decision even if the
        // device locale changes later.
        if (!TextUtils.isEmpty(langStatus)) {
            langStatus.equals("Y");
            return;
        }
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equalsIgnoreCase(language.trim()) && "cn".equalsIgnoreCase(country.trim())) {//中文简体用户
            PrefStore.putPrefString(context, "KEY_ORING_LANG", "Y");
        } else {
            PrefStore.putPrefString(context, "KEY_ORING_LANG", "N");
        }
    }

    /**
     * Answers whether createLoader would have a viewer for the path, testing the same categories
     * in a similar order. A path without an extension is previewable only when its content sniffs
     * as plain text.
     */
    public static boolean isPreviewable(String path) {
        String extension = getExtension(path);
        if (TextUtils.isEmpty(extension)) {
            return isPlainTextFile(path);
        }
        // Ruling out the office set first keeps a small text-like .url or .doc file from passing
        // the isPlainTextFile sniff at the end of the chain.
        if (isOfficeExtension(extension)) {
            return false;
        }
        // For ".ts", isVideoExtension rejects files whose content looks like text, but
        // isTextCodeExtension still accepts them, so a .ts file is previewable either way.
        return extension.equalsIgnoreCase(".pdf") ||
                extension.equalsIgnoreCase(".gif") ||
                isImageExtension(extension) ||
                extension.equalsIgnoreCase(".docx") ||
                isMarkdownExtension(extension) ||
                isXmlExtension(extension) ||
                extension.equalsIgnoreCase(".svg") ||
                extension.equalsIgnoreCase(".svgz") ||
                DisplayUtils.isDedicatedTextFile(path) ||
                extension.equalsIgnoreCase(".cue") ||
                extension.equalsIgnoreCase(".m3u") ||
                isAudioExtension(extension) ||
                isVideoExtension(path, extension) ||
                isTextCodeExtension(extension) ||
                isTextExtension(extension) ||
                isPlainTextFile(path);
    }

    /**
     * Like isEndTagNamed, this inspects only the current event and never advances the parser.
     */
    public static boolean isStartTagNamed(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(tagName);
    }

    /**
     * Combines the video, audio and playlist tests. The playlist branch repeats the extension
     * lookup so that .cue and .m3u count even though isAudioFile rejects them.
     */
    public static boolean isMediaCandidate(String path) {
        String extension = getExtension(path);
        return isVideoFile(path) ||
                isAudioFile(path) ||
                !TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase(".cue") || extension.equalsIgnoreCase(".m3u"));
    }

    /**
     * Covers plain text, tabular, subtitle and some markup or code formats. Entries shared with
     * other sets are decided by createLoader's order: ".xml" reaches XmlLoader because
     * isXmlExtension is tested first, and ".json" reaches CodeLoader because isTextCodeExtension
     * precedes this check.
     */
    public static boolean isTextExtension(String extension) {
        return extension.equalsIgnoreCase(".txt") || extension.equalsIgnoreCase(".text") || extension.equalsIgnoreCase(".log") || extension.equalsIgnoreCase(".tsv") || extension.equalsIgnoreCase(".xml") || extension.equalsIgnoreCase(".conf") || extension.equalsIgnoreCase(".csv") || extension.equalsIgnoreCase(".ini") || extension.equalsIgnoreCase(".diff") || extension.equalsIgnoreCase(".patch") || extension.equalsIgnoreCase(".adoc") || extension.equalsIgnoreCase(".json") || extension.equalsIgnoreCase(".yaml") || extension.equalsIgnoreCase(".yml") || extension.equalsIgnoreCase(".html") || extension.equalsIgnoreCase(".htm") || extension.equalsIgnoreCase(".css") || extension.equalsIgnoreCase(".srt") || extension.equalsIgnoreCase(".ass") || extension.equalsIgnoreCase(".ssa") || extension.equalsIgnoreCase(".vtt") || extension.equalsIgnoreCase(".webvtt") || extension.equalsIgnoreCase(".ttml") || extension.equalsIgnoreCase(".js") || extension.equalsIgnoreCase(".java") || extension.equalsIgnoreCase(".kt") || extension.equalsIgnoreCase(".gradle");
    }

    /**
     * A true result means a local ".ts" file reads as text, so callers treat it as code rather
     * than as video. Any other extension, an empty or remote path, a missing file or a failed read
     * gives false.
     */
    public static boolean isMpegTsFile(String path, String extension) {
        if (!".ts".equalsIgnoreCase(extension) || TextUtils.isEmpty(path) || isRemoteUrl(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        // An empty file is counted as text, so an empty .ts file never counts as video.
        if (file.length() == 0) {
            return true;
        }
        // Only one read of up to 4096 bytes is inspected; the read may return fewer, and len
        // bounds the sniff.
        byte[] buf = new byte[4096];
        int len = 0;
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            len = fileInputStream.read(buf);
        } catch (Exception ex) {
            return false;
        }
        // A non-positive count means nothing was read, which is treated like an empty file.
        if (len > 0) {
            return isTextBytes(buf, len);
        }
        return true;
    }

    /**
     * Sniffs local files only: remote schemes, paths DisplayUtils.isDedicatedTextFile claims,
     * directories, missing files and files over 1048576 bytes (1 MiB) are rejected without
     * reading.
     */
    public static boolean isPlainTextFile(String path) {
        if (TextUtils.isEmpty(path) || isRemoteUrl(path) || DisplayUtils.isDedicatedTextFile(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() > 1048576) {
            return false;
        }
        // Zero-length files pass without opening the file.
        if (file.length() == 0) {
            return true;
        }
        byte[] buf = new byte[4096];
        int len = 0;
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            len = fileInputStream.read(buf);
        } catch (Exception ex) {
            return false;
        }
        // The test uses the same rule as isMpegTsFile: the first 4096 bytes must be free of NUL
        // and mostly free of other control bytes.
        return len <= 0 || isTextBytes(buf, len);
    }

    /**
     * Null when the path has no extension, so extensionless files are never video even if their
     * content is.
     */
    public static boolean isVideoFile(String path) {
        String extension = getExtension(path);
        return !TextUtils.isEmpty(extension) && isVideoExtension(path, extension);
    }

    /**
     * The path matters only for ".ts": isMpegTsFile returns false for every other extension
     * without touching the file, so for the rest the extension list alone decides.
     */
    public static boolean isVideoExtension(String path, String extension) {
        boolean matches = extension.equalsIgnoreCase(".mp4") ||
                extension.equalsIgnoreCase(".m4v") ||
                extension.equalsIgnoreCase(".mov") ||
                extension.equalsIgnoreCase(".3gp") ||
                extension.equalsIgnoreCase(".3gpp") ||
                extension.equalsIgnoreCase(".3g2") ||
                extension.equalsIgnoreCase(".3gpp2") ||
                extension.equalsIgnoreCase(".webm") ||
                extension.equalsIgnoreCase(".mkv") ||
                extension.equalsIgnoreCase(".avi") ||
                extension.equalsIgnoreCase(".ts") ||
                extension.equalsIgnoreCase(".mts") || // AVCHD
                extension.equalsIgnoreCase(".m2t") ||
                extension.equalsIgnoreCase(".m2ts") ||
                extension.equalsIgnoreCase(".m2p") || // MPEG 程序流
                extension.equalsIgnoreCase(".vob") || // DVD 视频对象
                extension.equalsIgnoreCase(".f4v") || // Flash H264
                extension.equalsIgnoreCase(".divx") || // DivX 早期容器
                extension.equalsIgnoreCase(".mpg") ||
                extension.equalsIgnoreCase(".mpeg") ||
                extension.equalsIgnoreCase(".mpe") ||
                extension.equalsIgnoreCase(".ogv") || // OGG 视频
                extension.equalsIgnoreCase(".flv") ||

                // 流媒体
                extension.equalsIgnoreCase(".m3u8") || // HLS 索引
                extension.equalsIgnoreCase(".mpd") || // MPEG-DASH
                extension.equalsIgnoreCase(".ism"); // Microsoft Smooth Streaming
        if (!matches) {
            return false;
        }
        // For ".ts", a file whose bytes look like text is dropped from video here and handled as
        // text by the callers instead.
        return !isMpegTsFile(path, extension);
    }

    /**
     * Dotted and case-insensitive like the other predicates. ".xml" also appears in
     * isTextExtension, but callers test this set first.
     */
    public static boolean isXmlExtension(String extension) {
        return extension.equalsIgnoreCase(".xml") ||
                extension.equalsIgnoreCase(".xht") ||
                extension.equalsIgnoreCase(".xhtml") ||
                extension.equalsIgnoreCase(".xsd") ||
                extension.equalsIgnoreCase(".xsl") ||
                extension.equalsIgnoreCase(".xslt") ||
                extension.equalsIgnoreCase(".plist") ||
                extension.equalsIgnoreCase(".rss") ||
                extension.equalsIgnoreCase(".atom") ||
                extension.equalsIgnoreCase(".gpx") ||
                extension.equalsIgnoreCase(".kml");
    }

    /**
     * Bit 0 of flags discards elem and uses the empty context instead. The chosen context is
     * combined with the reader's coroutine context through AppHelpers.foldCopies, and a ScopedTask
     * is started at once with LaunchMode.DEFAULT and cb as its body. The started task is returned
     * for cancellation or joining.
     */
    public static ScopedTask launchCoroutine(ReaderProvider reader, CoroutineElement elem, ValueVisitor cb, int flags) {
        CoroutineContext context = (flags & 1) != 0 ? EmptyContext.INSTANCE : elem;
        CoroutineContext merged = AppHelpers.foldCopies(reader.getCoroutineContext(), context, true);
        DefaultDispatcher dispatcher = DefaultDispatcher.DEFAULT;
        // 未指定调度器时使用后台调度器
        CoroutineContext finalContext = merged != dispatcher && merged.get(NoOpMediaDrm.INSTANCE) == null
                ? merged.plus(dispatcher) : merged;
        ScopedTask task = new ScopedTask(finalContext, null);
        task.start(LaunchMode.DEFAULT, task, cb);
        return task;
    }

    // 通过 SNTP 查询 time.android.com，返回服务器时间与 elapsedRealtime 的差值
    public static long fetchNtpOffset() {
        try {
            long responseTicks;
            long responseTime;
            long clockOffset;
            // Try-with-resources closes the socket on every exit path, including the retry
            // exhaustion and the SNTP validation failures.
            try (DatagramSocket socket = new DatagramSocket()) {
                synchronized (ntpLock) {
                }
                // Each receive waits at most 1000 ms before the timeout branch moves on to the
                // next resolved address.
                socket.setSoTimeout(1000);
                synchronized (ntpLock) {
                }
                // Every resolved address is tried in turn; a timeout advances to the next one
                // instead of repeating the same server.
                InetAddress[] allAddresses = InetAddress.getAllByName("time.android.com");
                int addressCount = allAddresses.length;
                Throwable timeoutError = null;
                int addressIndex = 0;
                int retries = 0;
                // The loop ends with a valid reply, when the addresses run out, or on the eleventh
                // timeout; in the last two cases the first timeout is thrown with the later ones
                // attached as suppressed.
                while (true) {
                    if (addressIndex >= addressCount) {
                        throw timeoutError;
                    }
                    InetAddress ntpServerAddr = allAddresses[addressIndex];
                    // One 48-byte array serves as both request and reply. Byte 0 carries the
                    // request header and the transmit timestamp sits at 40 to 47; every other byte
                    // stays zero.
                    byte[] buffer = new byte[48];
                    DatagramPacket ping = new DatagramPacket(buffer, 48, ntpServerAddr, 123);
                    buffer[0] = 27;
                    // Wall-clock and monotonic readings are taken together so that the reply's
                    // local time can be rebuilt later from elapsed ticks without reading the wall
                    // clock again.
                    long requestTime = System.currentTimeMillis();
                    long requestTicks = SystemClock.elapsedRealtime();
                    // A zero wall-clock reading leaves the transmit timestamp as all zeros.
                    if (requestTime == 0L) {
                        Arrays.fill(buffer, 40, 48, (byte) 0);
                    } else {
                        // Seconds go into bytes 40 to 43 big-endian, shifted by the same
                        // 2208988800-second offset that readFromBytes subtracts. The leftover
                        // milliseconds scale by 2^32/1000 into a binary fraction: a remainder of
                        // 500 ms gives 2147483648, so byte 44 is 0x80 and bytes 45 and 46 are 0.
                        long startSeconds = requestTime / 1000L;
                        long seconds = startSeconds + 2208988800L;
                        buffer[40] = (byte) (seconds >> 24);
                        buffer[41] = (byte) (seconds >> 16);
                        buffer[42] = (byte) (seconds >> 8);
                        buffer[43] = (byte) seconds;
                        long fraction = (requestTime - startSeconds * 1000L) * 4294967296L / 1000L;
                        buffer[44] = (byte) (fraction >> 24);
                        buffer[45] = (byte) (fraction >> 16);
                        buffer[46] = (byte) (fraction >> 8);
                        // The last byte is filled with a random value instead of the fraction's
                        // lowest byte.
                        buffer[47] = (byte) (Math.random() * 255.0D);
                    }
                    socket.send(ping);
                    // The reply is read into the same buffer, overwriting the request bytes.
                    DatagramPacket pong = new DatagramPacket(buffer, 48);
                    try {
                        socket.receive(pong);
                    } catch (SocketTimeoutException timeout) {
                        if (timeoutError == null) {
                            timeoutError = timeout;
                        } else {
                            timeoutError.addSuppressed(timeout);
                        }
                        int nextRetries = retries + 1;
                        if (retries >= 10) {
                            throw timeoutError;
                        }
                        addressIndex++;
                        retries = nextRetries;
                        continue;
                    }
                    responseTicks = SystemClock.elapsedRealtime();
                    // The local receive time is the request wall time plus the monotonic ticks
                    // elapsed, so a wall-clock jump during the exchange does not skew it.
                    responseTime = responseTicks - requestTicks + requestTime;
                    byte header = buffer[0];
                    // The mode is the low three bits of the header and the stratum is byte 1 as
                    // unsigned. The originate, receive and transmit timestamps are read as Unix
                    // milliseconds from offsets 24, 32 and 40.
                    byte responseMode = (byte) (header & 7);
                    int responseStratum = buffer[1] & 255;
                    long originate = readFromBytes(buffer, 24);
                    long receive = readFromBytes(buffer, 32);
                    long transmit = readFromBytes(buffer, 40);
                    // Replies are rejected through TypedDispatcher.throwIo when the top two header
                    // bits are both set, when the mode is not 4 or 5, when the stratum is 0 or
                    // above 15, or when the transmit time is zero.
                    if ((byte) (header >> 6 & 3) != 3) {
                        if (responseMode != 4 && responseMode != 5) {
                            TypedDispatcher.throwIo(TextConcat.concat("SNTP: Untrusted mode: ", responseMode));
                        } else if (responseStratum != 0 && responseStratum <= 15) {
                            if (transmit == 0L) {
                                TypedDispatcher.throwIo("SNTP: Zero transmitTime");
                            }
                        } else {
                            TypedDispatcher.throwIo(TextConcat.concat("SNTP: Untrusted stratum: ", responseStratum));
                        }
                    } else {
                        TypedDispatcher.throwIo("SNTP: Unsynchronized server");
                    }
                    // The offset averages the two one-way differences. With originate 1000,
                    // receive 1600, transmit 1610 and local receive time 1020, this gives ((1610 -
                    // 1020) + (1600 - 1000)) / 2 = 595 ms.
                    clockOffset = (transmit - responseTime + (receive - originate)) / 2L;
                    break;
                }
            }
            // The result is the corrected wall time at the reply minus elapsedRealtime at that
            // moment; adding a later SystemClock.elapsedRealtime() gives the estimated server
            // time. Continuing the example with responseTicks 50: 1020 + 595 - 50 = 1565.
            return responseTime + clockOffset - responseTicks;
        } catch (Throwable t) {
            // Checked exceptions such as socket or DNS failures leave through sneakyThrow
            // unwrapped, although the signature declares none.
            throw sneakyThrow(t);
        }
    }

    public static void beginTraceSection(String sectionName) {
        // Trace.beginSection rejects section names longer than 127 characters, so longer names are
        // cut instead of making the call throw.
        if (sectionName.length() > 127) {//最大允许127
            sectionName = sectionName.substring(0, 127);
        }
        Trace.beginSection(sectionName);
    }

    /**
     * A single NUL byte marks the data as binary. Other bytes below 32, apart from newline,
     * carriage return, tab and form feed (12), count as suspicious, and the data is text while
     * they make up at most 5% of len. With len 200, 10 suspicious bytes pass (1000 <= 1000) and 11
     * fail. A non-positive len counts as text.
     */
    public static boolean isTextBytes(byte[] buf, int len) {
        if (len <= 0) {
            return true;
        }
        int suspiciousCount = 0;
        // The loop also stops at buf.length, so a len larger than the array cannot index past its
        // end; the 5% threshold still uses len.
        for (int i = 0; i < len && i < buf.length; i++) {
            int value = buf[i] & 0xFF;
            if (value == 0) {
                return false;
            }
            if (value < 32 && value != '\n' && value != '\r' && value != '\t' && value != 12) {
                suspiciousCount++;
            }
        }
        return suspiciousCount * 100 <= len * 5;
    }

    /**
     * Returns the string resource id of the first rule the name breaks, or -1 when it passes all
     * of them. The checks run in this order: empty, whitespace only, longer than 255, exactly "."
     * or "..", any of / * ? \ < > | : or a double quote. For example "a:b" yields
     * error_newname_contain_illegal_char.
     */
    public static int validateFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.string.error_empty_name;
        }
        // All whitespace is stripped only to test for emptiness; the later checks run on the
        // original name, so inner spaces are allowed.
        String trimmed = name.replaceAll("\\s", "");
        if (TextUtils.isEmpty(trimmed)) {
            return R.string.error_cannot_rename_empty_name;
        }
        final int nameLength = TextUtils.isEmpty(name) ? 0 : name.length();
        final int maxLength = PEditTextName.nameLengthLimit;
        // Length is counted in UTF-16 chars, not encoded bytes.
        if (nameLength > 255) {
            return R.string.error_too_long_name;
        }
        if (TextUtils.equals(".", name) || TextUtils.equals("..", name)) {
            return R.string.error_newname_contain_illegal_char;
        }
        char[] nameChars = name.toCharArray();
        for (char c : nameChars) {
            if ("/*?\\<>|:\"".contains(String.valueOf(c))) {
                return R.string.error_newname_contain_illegal_char;
            }
        }
        return -1;
    }

    /**
     * Bits inside mask come from code and bits outside it from initial. For example initial 0xAC,
     * code 0x03, mask 0x0F gives 0xA3.
     */
    public static int maskMerge(int initial, int code, int mask) {
        return initial & ~mask | code & mask;
    }

    public static final void checkBounds(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount catches a negative value in either with a single sign test,
        // and comparing size - offset with byteCount avoids the overflow that offset + byteCount
        // could cause. Example: size 10, offset 8, byteCount 3 throws because 2 < 3.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(StringBuilderUtils.newBuilder(size, "size=", " offset=")
                    .append(offset).append(" byteCount=").append(byteCount).toString());
        }
    }

    /**
     * A supplier that is already either wrapper type comes back unchanged, so repeated calls do
     * not stack wrappers. Otherwise Serializable suppliers get the serializable wrapper and all
     * others get MemoizedSupplier.
     */
    public static Supplier3 wrapSerializable(Supplier3 supplier) {
        if (supplier instanceof MemoizedSupplier) {
            return supplier;
        } else if (supplier instanceof SerializableMemoizedSupplier) {
            return supplier;
        } else if (supplier instanceof Serializable) {
            return new SerializableMemoizedSupplier(supplier);
        } else {
            return new MemoizedSupplier(supplier);
        }
    }

    /**
     * Shows a toast only for image nodes whose file AppUtils2 reports as undecodable; a null
     * context returns before any check.
     */
    public static void showDamagedToast(FileNode node, Context context) {
        if (context == null) {
            return;
        }
        if (FileUtils.isImageFile(node) && AppUtils2.isUndecodableImage(node.getFilePath())) {
            Toast.makeText(context, R.string.image_damaged, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ViewPostAction runs later on the view's message queue. A null view is ignored, and any
     * exception thrown while posting is swallowed.
     */
    public static void postVisibility(final View view, final boolean visible) {
        if (view != null) {
            try {
                view.post(new ViewPostAction(view, visible));
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Chooses the narrowest element type for a hash table of the given size: byte[] up to 256,
     * short[] up to 65536, int[] above that. getUnsignedElement and setElement read and write all
     * three kinds uniformly. For example 1024 gives short[1024].
     */
    public static Object createPowerOfTwoArray(int size) {
        // A power of two equals its own highest one bit; 12 fails because its highest one bit is
        // 8. Invalid sizes are reported to Log2.failWithMessage and null is returned.
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            Log2.failWithMessage(TextConcat.concat("must be power of 2 between 2^1 and 2^30: ", size));
            return null;
        } else {
            if (size <= 256) {
                return new byte[size];
            } else if (size <= 65536) {
                return new short[size];
            } else {
                return new int[size];
            }
        }
    }

    public static FlatBufferTable parseMp4Metadata(MappedByteBuffer mappedByteBuffer) {
        // Working on a duplicate leaves the caller's position and byte order alone while sharing
        // the same content.
        ByteBuffer buffer = mappedByteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // After skipping 4 bytes, an unsigned 16-bit count of directory records is read; counts
        // above 100 are rejected as unreadable metadata.
        buffer.position(buffer.position() + 4);
        int size = buffer.getShort() & 0xFFFF;
        if (size <= 100) {
            buffer.position(buffer.position() + 6);
            long metadataStart = -1L;
            // Each directory record is 16 bytes: a tag, a skipped word, an offset and another
            // skipped word. The scan stops at the first record tagged as meta and keeps its
            // offset.
            for (int i = 0; i < size; i++) {
                //BOX标识符
                int mark = buffer.getInt();
                buffer.position(buffer.position() + 4);
                //数据偏移量
                long sep = buffer.getInt() & 0xFFFFFFFFL;
                buffer.position(buffer.position() + 4);

                // meta
                if (1835365473 == mark) {
                    metadataStart = sep;
                    break;
                }
            }

            if (metadataStart != -1L) {
                // The relative move lands on the absolute offset metadataStart, measured from the
                // start of the buffer.
                int position = (int) (metadataStart - buffer.position());
                buffer.position(buffer.position() + position);
                buffer.position(buffer.position() + 12);
                long item = buffer.getInt() & 0xFFFFFFFFL;

                // The count and each 12-byte item (key, offset, skipped word) are read big-endian;
                // only the two accepted keys lead to a result, and any other key is skipped.
                for (int i = 0; i < item; i++) {
                    int key = buffer.getInt();
                    long itemOffset = buffer.getInt() & 0xFFFFFFFFL;
                    buffer.getInt();
                    if (1164798569 != key && 1701669481 != key) {
                        continue;
                    }

                    // The item offset is relative to metadataStart. From here the data is read
                    // little-endian: an int at the start gives the root table, the table's first
                    // int is subtracted to reach its vtable, and the vtable begins with its 16-bit
                    // size.
                    buffer.position((int) (itemOffset + metadataStart));
                    FlatBufferTable result = new FlatBufferTable();
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = buffer.getInt(buffer.position());
                    int tablePosition = buffer.position() + rootOffset;
                    result.buffer = buffer;
                    result.tablePosition = tablePosition;
                    int vtablePosition = tablePosition - buffer.getInt(tablePosition);
                    result.vtablePosition = vtablePosition;
                    result.vtableSize = ((ByteBuffer) result.buffer).getShort(vtablePosition);
                    return result;
                }
            }

            // Reached when no meta record or no accepted item exists; throwIo ends the call, and
            // the return only satisfies the compiler.
            TypedDispatcher.throwIo("Cannot read metadata.");
            return null;
        } else {
            TypedDispatcher.throwIo("Cannot read metadata.");
            return null;
        }
    }

    /**
     * Requires the byte at offset to be 0 and the next byte to be below 16 as an unsigned value;
     * otherwise HeaderFormatException leaves through sneakyThrow. For bytes {0, 5} the pair gets
     * count 5 and timestamp -1.
     */
    public static IntLongPair parseFrameHeader(byte[] tableData, int offset) {
        try {
            int i = tableData[offset];
            if (i != 0 || (tableData[offset + 1] & 255) >= 16) {
                throw new HeaderFormatException();
            }

            IntLongPair p = new IntLongPair();
            p.timestamp = -1L;
            p.count = tableData[offset + 1];
            return p;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value in a long. Each negative byte is
     * mapped back to 128 to 255: 0xFF arrives as -1 and becomes 128 + 127 = 255. So {0x00, 0x00,
     * 0x01, 0xFF} gives 256 + 255 = 511.
     */
    public static long readUnsigned32(byte[] data, int offset) {
        int b0 = data[offset];
        int b1 = data[offset + 1];
        int b2 = data[offset + 2];
        int b3 = data[offset + 3];
        if ((b0 & 128) == 128) {
            b0 = 128 + (b0 & 127);
        }
        if ((b1 & 128) == 128) {
            b1 = 128 + (b1 & 127);
        }
        if ((b2 & 128) == 128) {
            b2 = 128 + (b2 & 127);
        }
        if ((b3 & 128) == 128) {
            b3 = 128 + (b3 & 127);
        }
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    /**
     * Decodes a little-endian base-128 number: seven bits per byte, and a set high bit means
     * another byte follows. End of stream at any point goes to TypedFunction.throwEof. For example
     * 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
     */
    public static long readLeb128(InputStream stream) {
        try {
            int value = stream.read();
            if (value == -1) {
                TypedFunction.throwEof();
                return 0L;
            }

            long result = value & 127;
            int offset = 0;

            while ((value & 128) != 0) {
                offset++;
                // Limits the encoding to nine bytes; a tenth continuation throws FormatException.
                if (offset >= 9) {
                    throw new FormatException();
                }

                value = stream.read();
                if (value == -1) {
                    TypedFunction.throwEof();
                    return 0L;
                }

                // A continuation byte that is exactly zero adds no bits and is rejected as a
                // non-minimal encoding.
                if (value == 0) {
                    throw new FormatException();
                }

                result |= (long) (value & 127) << offset * 7;
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Converts the 64-bit timestamp at offset (32-bit seconds, 32-bit binary fraction) into Unix
     * milliseconds, with all zeros kept as 0. Example: seconds 2208988801 and fraction 2147483648
     * give 1000 + 500 = 1500.
     */
    public static long readFromBytes(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        } else {
            long time = (seconds - 2208988800L) * 1000L;
            long fractionMillis = fraction * 1000L / 4294967296L;
            return time + fractionMillis;
        }
    }

    /**
     * Uses a quarter of the maximum heap, clamped to between 16 MiB and 96 MiB, and returns it in
     * KB. A 256 MiB heap gives 64 MiB, or 65536 KB; a 512 MiB heap is clamped to 98304 KB. A
     * non-positive maxMemory falls back to the maximum.
     */
    public static int getMemoryCacheSizeKb() {
        long maxMemoryBytes = Runtime.getRuntime().maxMemory();
        final long MIN = 16777216L;
        final long MAX = 100663296L;

        long total;
        if (maxMemoryBytes <= 0) {
            total = MAX;
        } else {
            total = maxMemoryBytes / 4;
            if (total < MIN) total = MIN;
            else if (total > MAX) total = MAX;
        }
        return (int) (total / 1024);
    }

    public static String buildSmbRemoteUri(String nodePath, String sourcePath) {
        if (!isLocalSmbUri(nodePath) || !isLocalSmbUri(sourcePath)) {
            return null;
        }
        Uri nodeUri = Uri.parse(nodePath);
        List<String> nodeSegments = nodeUri.getPathSegments();
        List<String> sourceSegments = Uri.parse(sourcePath).getPathSegments();
        if (!"smb".equals(nodeSegments.get(0)) || !"smb".equals(sourceSegments.get(0))) {
            return null;
        }
        return nodeUri.buildUpon()
                .encodedPath("/smb/" + Uri.encode(nodeSegments.get(1)) + "/" + Uri.encode(sourceSegments.get(2)))
                .fragment(null)
                .build()
                .toString();
    }

    /**
     * The result stays a float, so the added 0.5 rounds only once the caller casts to int: 10 dp
     * at density 2.625 gives 26.75, which truncates to 26.
     */
    public static float dpToPx(Resources resources, float dp) {
        final float density = resources.getDisplayMetrics().density;
        //加0.5用于四舍五入
        return dp * density + 0.5f;
    }

    /**
     * Finds and unlinks an entry in a chained hash table. Each table slot holds a 1-based index of
     * the first entry in its bucket, with 0 meaning empty. Each entries value packs the high hash
     * bits above modulus together with the 1-based index of the next entry below it. modulus must
     * be a power of two minus one. A match needs equal hash prefix and key1, and key2 too when
     * values is non-null; the 0-based index is returned, or -1 when nothing matches.
     */
    public static int findEntryIndex(Object key1, Object key2, int modulus, Object table, int[] entries, Object[] keys, Object[] values) {
        int i = IntentFactory.smearedHash(key1);
        // With modulus 7 and a smeared hash of 0x2B, the bucket is 3 and the stored prefix to
        // compare is 0x28.
        int index = i & modulus;
        int tableIndex = getUnsignedElement(index, table);
        if (tableIndex == 0) {
            return -1;
        } else {
            //保留转换后的hash值的高位
            int hashPrefix = i & ~modulus;
            int lastTableIndex = -1;
            do {
                //数组索引从1开始,0表示结束
                int entryIndex = tableIndex - 1;
                int entry = entries[entryIndex];

                if ((entry & ~modulus) == hashPrefix && MediaUtil.equalsNullable(key1, keys[entryIndex])
                        && (values == null || MediaUtil.equalsNullable(key2, values[entryIndex]))) {
                    // The matched entry is removed from its chain: a head entry is replaced in the
                    // table, otherwise the predecessor's next index is rewritten through
                    // maskMerge. Callers must treat a found entry as already unlinked.
                    final int nextTableIndex = entry & modulus;
                    if (lastTableIndex == -1) {
                        setElement(index, nextTableIndex, table);
                    } else {
                        entries[lastTableIndex] = maskMerge(entries[lastTableIndex], nextTableIndex, modulus);
                    }
                    return entryIndex;
                } else {
                    int nextTableIndex = entry & modulus;
                    // A next index of 0 ends the chain, so the key is absent.
                    if (nextTableIndex == 0) {
                        return -1;
                    }
                    lastTableIndex = entryIndex;
                    tableIndex = nextTableIndex;
                }
            } while (true);
        }
    }

    /**
     * Turns milliseconds into localized unit strings; duration must be non-null because it is
     * unboxed. With hours present only hours and minutes are shown, and seconds are dropped.
     * Example: 3,725,000 ms is 3725 s, which is 62 min 5 s, which is 1 h 2 min, giving "1" +
     * unit_hour + "2" + unit_minute.
     */
    public static String formatDuration(Context context, Long duration) {
        long seconds = duration / 1000;
        long minites = 0;
        long hours = 0;
        if (seconds >= 60) {
            minites = seconds / 60;
            seconds = seconds % 60;
        }

        if (minites >= 60) {
            hours = minites / 60;
            minites = minites % 60;
        }

        // The hour branch joins its parts without spaces, unlike the minute and second branches.
        if (hours > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hours).append(context.getString(R.string.unit_hour));
            if (minites > 0) {
                sb.append(minites).append(context.getString(R.string.unit_minute));
            }
            return sb.toString();
        } else if (minites > 0) {
            String s = minites + context.getString(R.string.unit_minute);
            if (seconds > 0) {
                return StringBuilderUtils.newBuilder(seconds, s, " ").append(context.getString(R.string.unit_sec)).toString();
            }
            return s;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(seconds).append(" ").append(context.getString(R.string.unit_sec));
            return sb.toString();
        }
    }

    /**
     * Returns the index just past a Markdown link destination starting at
     * initialIndexOfDestination, or -1 when none is valid. The bracketed form ends after its '>'.
     * The bare form ends at a space, a control character or an unmatched ')', and if none occurs
     * it ends at the string's end. For example "a(b)c) x" from 0 returns 5: the inner pair
     * balances and the second ')' is unmatched.
     */
    public static int skipLinkDestination(int initialIndexOfDestination, CharSequence s) {
        if (initialIndexOfDestination >= s.length()) {
            return -1;
        }
        char firstChar = s.charAt(initialIndexOfDestination);
        if (firstChar == '<') {
            for (int i = initialIndexOfDestination + 1; i < s.length(); i++) {
                char currentChar = s.charAt(i);
                if (currentChar == '\n' || currentChar == '<') {
                    // link destination <..> may not contain line breaks or opening angle brackets
                    return -1;
                }
                if (currentChar == '>') {
                    // link destination closing '>'
                    return i + 1;
                }
                if (currentChar == '\\' && EscapeChars.isEscapable(i + 1, s)) {
                    i++; // escaped character
                }
            }
            return -1;
        } else { // link destination without angle brackets
            int nestingDepth = 0;
            for (int i = initialIndexOfDestination; i < s.length(); i++) {
                char currentChar = s.charAt(i);
                if (currentChar == ' ' || currentChar == '\0') {
                    // A bare destination must be non-empty: stopping on the very first character
                    // gives -1.
                    return i != initialIndexOfDestination ? i : -1;
                }
                if (Character.isISOControl(currentChar)) {
                    return i != initialIndexOfDestination ? i : -1;
                }
                if (currentChar == '\\') {
                    if (EscapeChars.isEscapable(i + 1, s)) {
                        i++; // escaped character
                    }
                    continue;
                }
                if (currentChar == '(') {
                    // More than 32 open parentheses deep rejects the destination outright instead
                    // of scanning further.
                    if (++nestingDepth > 32) {
                        return -1; // limit on the maximum depth of nested parentheses
                    }
                } else if (currentChar == ')') {
                    if (nestingDepth == 0) {
                        return i;
                    }
                    nestingDepth--;
                }
            }
            return s.length(); // end of string
        }
    }

    /**
     * Measured on the first call and cached in a static until MainActivity clears it on a
     * configuration change.
     */
    public static Point getVisibleWindowSize(MainActivity context) {
        if (windowVisibleSize == null) {
            windowVisibleSize = new Point();
            Rect rect = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            windowVisibleSize.x = rect.width();
            windowVisibleSize.y = rect.height();
        }
        return windowVisibleSize;
    }

    /**
     * Returns the index of the closing ']'. An unescaped '[' inside the label gives -1, and an
     * unterminated label gives s.length(), which callers must tell apart from a real bracket
     * position.
     */
    public static int skipLinkLabel(int startIndex, CharSequence s) {
        for (int i = startIndex; i < s.length(); i++) {
            final char currentChar = s.charAt(i);
            if (currentChar == '[') {
                return -1;
            }
            if (currentChar == ']') {
                return i;
            }
            if (currentChar == '\\' && EscapeChars.isEscapable(i + 1, s)) {
                i++; // escaped character
            }
        }
        return s.length();
    }

    /**
     * Scans the attributes by exact name and returns the first match; null when the current
     * element lacks the attribute.
     */
    public static String getAttributeValue(XmlPullParser parser, String attr) {
        for (int i = 0, len = parser.getAttributeCount(); i < len; ++i) {
            if (parser.getAttributeName(i).equals(attr)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Returns the index of the first unescaped delimiter, or s.length() when there is none. Only
     * when the delimiter is ')' does an unescaped '(' abort with -1, since that case demands
     * balanced parentheses.
     */
    public static int skipUntilChar(CharSequence s, int startIndexInclusive, char delimiter) {
        for (int i = startIndexInclusive; i < s.length(); i++) {
            final char currentChar = s.charAt(i);
            if (currentChar == '\\' && EscapeChars.isEscapable(i + 1, s)) {
                i++; // escaped character
            } else if (currentChar == delimiter) {
                return i;
            } else if (delimiter == ')' && currentChar == '(') { // link destination must have balanced parentheses
                return -1;
            }
        }
        return s.length();
    }

    /**
     * Only .m3u, .cue and audio extensions produce a session; every other path, including one
     * without an extension, gives null.
     */
    public static BaseMediaSession createMediaItem(Context context, String path) {
        String extension = getExtension(path);
        if (!TextUtils.isEmpty(extension)) {
            if (extension.equalsIgnoreCase(".m3u")) {
                return new M3uPlaylistSource(context, path);
            } else if (extension.equalsIgnoreCase(".cue")) {
                return new CueSheetPlayer(context, path);
            } else if (isAudioExtension(extension)) {
                return new MediaPlaybackController(context, path, 0L, -1L, false);
            }
        }
        return null;
    }

    /**
     * Fills a DeviceInfo from several sources. Screen size and a "width * height" resolution come
     * from DisplayUtils2, density from the display metrics, the CPU name from /proc/cpuinfo, total
     * memory from ActivityManager and the clock speed from cpu0's cpufreq file. A failed read
     * leaves its field as an empty string rather than failing the whole call.
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        String frequency = "";
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.screenSize = DisplayUtils2.getScreenSize(context);
        deviceInfo.resolution = ((Point) deviceInfo.screenSize).x + " * " + ((Point) deviceInfo.screenSize).y;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        ArrayList list = FileUtils.blockDeviceNames;
        String pattern = "##0.";
        // Two iterations turn "##0." into "##0.00", so density is shown with exactly two decimals;
        // density 3.0 appears as "3.00".
        for (int i = 0; i < 2; i++) {
            pattern = pattern.concat("0");
        }
        NumberFormat format = new DecimalFormat(pattern);
        Resources resources = context.getResources();
        deviceInfo.density = resources.getString(R.string.density_value, displayMetrics.densityDpi,
                format.format(displayMetrics.density));

        String hardware = "";
        BufferedReader cpuReader = null;
        try {
            cpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String hardwareName = null;
            String cpuModel = null;
            String processor = null;
            String line;
            while ((line = cpuReader.readLine()) != null) {
                // Each line is split on every ':', so only the text up to a second colon survives
                // as the value.
                String[] parts = line.split(":");
                if (parts != null && parts.length >= 2) {
                    String key = parts[0].trim();
                    // Processor keeps its first value longer than two characters, while model name
                    // and Hardware keep their last occurrence. The fallback order afterwards is
                    // Hardware, model name, Processor, then DisplayUtils2.getFallbackHardware.
                    if ("Processor".equalsIgnoreCase(key) && processor == null && parts[1].trim().length() > 2) {
                        processor = parts[1].trim();
                        continue;
                    }
                    if ("model name".equalsIgnoreCase(key)) {
                        cpuModel = parts[1].trim();
                        continue;
                    }
                    if ("Hardware".equalsIgnoreCase(key)) {
                        hardwareName = parts[1].trim();
                    }
                }
            }
            if (!TextUtils.isEmpty(hardwareName)) {
                hardware = hardwareName;
            } else if (!TextUtils.isEmpty(cpuModel)) {
                hardware = cpuModel;
            } else if (!TextUtils.isEmpty(processor)) {
                hardware = processor;
            } else {
                hardware = DisplayUtils2.getFallbackHardware();
            }
        } catch (Exception e) {
            // 读取失败时保持为空
        } finally {
            if (cpuReader != null) {
                try {
                    cpuReader.close();
                } catch (IOException e) {
                }
            }
        }
        deviceInfo.cpuName = hardware;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // Below 256 MB the exact figure is shown, and 256 to 511 MB is reported as "512 MB".
        // Larger sizes round up to the next half gigabyte, even when the value is an exact
        // multiple: 3800 MB gives (7 + 1) * 0.5 = 4.0 GB and 4096 MB gives 4.5 GB.
        long totalMb = memoryInfo.totalMem / 1048576L;
        deviceInfo.memory = totalMb < 256L ? totalMb + " MB"
                : totalMb < 512L ? "512 MB" : ((int) (totalMb / 512L) + 1) * 0.5 + " GB";

        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (file.exists() && file.isFile()) {
            BufferedReader freqReader = null;
            try {
                freqReader = new BufferedReader(new FileReader(file));
                String maxFreq = freqReader.readLine().trim();
                if (maxFreq != null) {
                    // The file's value is divided by 1000 and labeled MHz. At 1024 MHz and above
                    // it is shown in GHz with two decimals: 2,400,000 gives 2400 MHz and "2.4GHz",
                    // while 1,000,000 stays "1000MHz".
                    long mhz = Long.valueOf(maxFreq) / 1000L;
                    frequency = mhz >= 1024L ? Math.round(mhz / 1000.0F * 100.0F) / 100.0F + "GHz" : mhz + "MHz";
                }
            } catch (Exception e) {
                // 读取失败时保持为空
            } finally {
                if (freqReader != null) {
                    try {
                        freqReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        deviceInfo.cpuSpeed = frequency;
        return deviceInfo;
    }

    public static void showKeyboard(View view) {
        // The first call caches the manager; later calls reuse it for any view, since one manager
        // serves the whole process.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 获取扩展名（含点）；http，https，content://，file:// 会先去掉查询串和片段
     */
    public static String getExtension(String path) {
        // Only URL-like paths have the query and fragment cut, so a local file name containing '?'
        // or '#' keeps them.
        if (!TextUtils.isEmpty(path)) {
            String lowerFile = path.toLowerCase(Locale.US);
            if (lowerFile.startsWith("http://")
                    || lowerFile.startsWith("https://")
                    || lowerFile.startsWith("content://")
                    || lowerFile.startsWith("file://")) {
                int endIndex = path.length();
                int queryIndex = path.indexOf('?');
                if (queryIndex >= 0) {
                    endIndex = Math.min(endIndex, queryIndex);
                }
                int fragmentIndex = path.indexOf('#');
                if (fragmentIndex >= 0) {
                    endIndex = Math.min(endIndex, fragmentIndex);
                }
                if (endIndex != path.length()) {
                    path = path.substring(0, endIndex);
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // Finds the last '.' (46) and the start of the last name after '/' (47) or '\' (92). A
            // dot inside a directory name is ignored: "/a.b/c" gives null. A trailing dot gives
            // null, and "/x/b.tar.gz" gives ".gz" in its original case.
            int i = path.lastIndexOf(46);
            int separatorIndex = Math.max(path.lastIndexOf(47), path.lastIndexOf(92)) + 1;
            if (i > separatorIndex && i < path.length() - 1) {
                return path.substring(i);
            }
            // A name that starts with a dot, such as ".bashrc", has no extension, except ".env",
            // which is returned whole so isTextCodeExtension can match it.
            if (i == separatorIndex && i < path.length() - 1) {
                String fileName = path.substring(i);
                if (".env".equalsIgnoreCase(fileName)) {
                    return fileName;
                }
            }
        }
        return null;
    }

    /**
     * Splits the buffer into PacketUnit records. Each header byte carries an opcode in bits 3 to
     * 6; bit 2 means one extra byte is skipped; bit 1 means a little-endian 7-bit size of up to
     * eight bytes follows, and without it the packet runs to the end. Header 0x1A, for example,
     * gives opcode 3 with a size field next.
     */
    public static ArrayList readPackets(ByteBuffer byteBuffer) {
        ByteBuffer roBuf = byteBuffer.asReadOnlyBuffer();
        ArrayList list = new ArrayList<>();
        while (roBuf.hasRemaining()) {
            int opcode;
            int offs;
            try {
                byte header = roBuf.get();
                opcode = header >> 3 & 15;
                if ((header >> 2 & 1) != 0) {
                    roBuf.get();
                }
                if ((header >> 1 & 1) != 0) {
                    offs = 0;
                    for (int i = 0; i < 8; i++) {
                        byte sizeByte = roBuf.get();
                        offs |= (sizeByte & Byte.MAX_VALUE) << i * 7;
                        if ((sizeByte & 0x80) == 0) {
                            break;
                        }
                    }
                } else {
                    offs = roBuf.remaining();
                }
            } catch (BufferUnderflowException e) {
                return list;
            }
            // A declared size longer than the remaining data stops parsing and drops that packet.
            if (roBuf.position() + offs > roBuf.limit()) {
                break;
            }
            // Each slice is a read-only view sharing the input's content, limited to the packet's
            // bytes; the source position then moves past them.
            ByteBuffer slice = roBuf.duplicate();
            slice.limit(roBuf.position() + offs);
            list.add(new PacketUnit(opcode, slice));
            roBuf.position(roBuf.position() + offs);
        }
        return list;
    }

    /**
     * Throws the error from ErrorMessagesB.unexpectedEntry, built from the iterator, when the list
     * has any element; an empty list returns quietly.
     */
    public static void ensureEmpty(List items) {
        Iterator iterator = items.iterator();
        if (iterator.hasNext()) {
            throw ErrorMessagesB.unexpectedEntry(iterator);
        }
    }

    /**
     * Byte and short tables read back unsigned, so a stored byte -1 returns 255 and a short -1
     * returns 65535. Any other array must be int[], otherwise the cast fails.
     */
    public static int getUnsignedElement(int index, Object array) {
        if (array instanceof byte[]) {
            return ((byte[]) array)[index] & 0xff;
        }
        if (array instanceof short[]) {
            return ((short[]) array)[index] & 0xffff;
        }
        return ((int[]) array)[index];
    }

    /**
     * Narrowing keeps the low 8 or 16 bits; storing 255 in a byte table reads back as 255 through
     * getUnsignedElement.
     */
    public static void setElement(int index, int element, Object array) {
        if (array instanceof byte[]) {
            ((byte[]) array)[index] = (byte) element;
        } else if (array instanceof short[]) {
            ((short[]) array)[index] = (short) element;
        } else {
            ((int[]) array)[index] = element;
        }
    }

    /**
     * Asks each Glide header parser in order and returns the first orientation other than -1, or
     * -1 for a null stream or when no parser knows. Streams without mark support are wrapped in a
     * RecyclableBufferedInputStream using the given pool.
     */
    public static int getOrientation(ArrayList parsers, InputStream inputStream, ArrayPool byteBufferPool) throws IOException {
        if (inputStream == null) {
            return -1;
        } else {
            if (!inputStream.markSupported()) {
                inputStream = new RecyclableBufferedInputStream(inputStream, byteBufferPool);
            }

            // Marking 5242880 bytes (5 MiB) ahead lets each parser read up to that far before
            // reset rewinds it.
            inputStream.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);

                int orientation;
                try {
                    orientation = parser.getOrientation(inputStream, byteBufferPool);
                } finally {
                    // Resetting in finally rewinds the stream even when a parser throws, so every
                    // parser starts at the first byte.
                    inputStream.reset();
                }

                if (orientation != -1) {
                    return orientation;
                }
            }

            return -1;
        }
    }

    /**
     * Formats the value as unsigned hex with leading zeros removed, using the characters in
     * DisplayUtils.HEX_DIGITS; negative values always give eight digits. Zero is handled up front
     * because stripping zeros would otherwise leave nothing.
     */
    public static final String toHex(int value) {
        if (value == 0) {
            return "0";
        } else {
            char[] digits = DisplayUtils.HEX_DIGITS;
            char[] buf = new char[8];
            buf[0] = digits[value >> 28 & 15];
            buf[1] = digits[value >> 24 & 15];
            buf[2] = digits[value >> 20 & 15];
            buf[3] = digits[value >> 16 & 15];
            buf[4] = digits[value >> 12 & 15];
            buf[5] = digits[value >> 8 & 15];
            buf[6] = digits[value >> 4 & 15];
            buf[7] = digits[value & 15];

            int startIndex;
            // The loop only counts leading zero digits; the string then starts at the first
            // non-zero nibble, so 255 gives two characters.
            for (startIndex = 0; startIndex < 8 && buf[startIndex] == '0'; ++startIndex) {
            }

            ViewDialogUtils.checkSubRange(startIndex, 8, 8);
            String s = new String(buf, startIndex, 8 - startIndex);
            return s;
        }
    }

    /**
     * Chooses a viewer from the extension, and the order of the checks decides shared cases.
     * Office formats give null. Extensionless paths get DocViewerSource only when they sniff as
     * plain text. For ".ts", text-like content goes to CodeLoader and anything else falls through
     * to video.
     */
    public static BaseMediaSession createLoader(Context context, String path) {
        String extension = getExtension(path);
        if (TextUtils.isEmpty(extension)) {
            if (isPlainTextFile(path)) {
                return new DocViewerSource(context, path);
            }
            return null;
        } else if (isOfficeExtension(extension)) {
            return null;
        } else if (extension.equalsIgnoreCase(".pdf")) {
            return new PdfPageCache(context, path);
        } else if (extension.equalsIgnoreCase(".gif")) {
            GifLoader loader = new GifLoader(context, path);
            // GIF loaders get a Handler bound to the main looper.
            loader.mainHandler = new Handler(Looper.getMainLooper());
            return loader;
        } else if (isImageExtension(extension)) {
            ThumbnailCache loader = new ThumbnailCache(context, path);
            // Double-checked locking on the class makes the shared thumbnail cache exactly once,
            // sized from whichever context arrives first.
            if (ThumbnailCache.memoryCache == null) {
                synchronized (ThumbnailCache.class) {
                    if (ThumbnailCache.memoryCache == null) {
                        // The cache gets one seventh of the memory class, and uses the large
                        // memory class when the application-info flag tested as largeHeap is set.
                        // A memory class of 256 gives 268435456 / 7, about 38.3 million bytes;
                        // with no context or ActivityManager the default stays 4 MiB.
                        int memoryCacheSize = 4 * 1024 * 1024;
                        if (context != null) {
                            ActivityManager am = (ActivityManager) context.getSystemService("activity");
                            if (am != null) {
                                boolean largeHeap = (context.getApplicationInfo() != null)
                                        && (context.getApplicationInfo().flags
                                        & 1048576) != 0;
                                int memoryClass = am.getMemoryClass();
                                if (largeHeap) {
                                    memoryClass = am.getLargeMemoryClass();
                                }
                                memoryCacheSize = memoryClass * 1048576 / 7;
                            }
                        }
                        ThumbnailCache.memoryCache = new SizedMemoryCache(memoryCacheSize);
                    }
                }
            }

            return loader;
        } else if (extension.equalsIgnoreCase(".docx")) {
            return new DocPreviewPage(context, path);
        } else if (isMarkdownExtension(extension)) {
            return new MarkdownLoader(context, path);
        } else if (isXmlExtension(extension)) {
            return new XmlLoader(context, path);
        } else if (extension.equalsIgnoreCase(".svg") || extension.equalsIgnoreCase(".svgz")) {
            return new SvgThumbnailView(context, path);
        } else if (DisplayUtils.isDedicatedTextFile(path)) {
            return new TextLoader(context, path);
        } else if (extension.equalsIgnoreCase(".m3u")) {
            return new M3uPlaylistSource(context, path);
        } else if (isAudioExtension(extension) || extension.equalsIgnoreCase(".cue") || extension.equalsIgnoreCase(".m3u")) {
            return createMediaItem(context, path);
        } else if (isMpegTsFile(path, extension)) {
            return new CodeLoader(context, path);
        } else if (isVideoExtension(path, extension)) {
            return new PlaybackController2(context, path);
        } else if (isTextCodeExtension(extension)) {
            return new CodeLoader(context, path);
        } else if (isTextExtension(extension)) {
            return new DocViewerSource(context, path);
        } else if (isPlainTextFile(path)) {
            return new DocViewerSource(context, path);
        } else {
            return null;
        }
    }

    /**
     * Values longer than 20 characters keep their first 20 plus "...", 23 characters in all; null
     * or empty values come back unchanged.
     */
    public static String truncateForLog(String value) {
        if (!TextUtils.isEmpty(value) && value.length() > 20) {
            value = value.substring(0, 20) + "...";
        }
        return value;
    }

    /**
     * Same loop as getOrientation, but the first type other than UNKNOWN wins, and a null stream
     * gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getImageType(ArrayList parsers, InputStream inputStream, ArrayPool byteBufferPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!inputStream.markSupported()) {
                inputStream = new RecyclableBufferedInputStream(inputStream, byteBufferPool);
            }

            inputStream.mark(5242880);
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(inputStream);
                } finally {
                    inputStream.reset();
                }

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Runs block under uCont's context combined with ctx. A context whose job is no longer running
     * fails at once with that job's cancellation cause. An unchanged context, or one that keeps
     * the same interceptor, runs the block on the calling thread. A different interceptor
     * dispatches the block and either returns its finished result or suspends the caller.
     */
    public static final Object runSuspending(CoroutineContext ctx, ValueVisitor block, SuspendContinuation uCont) {
        try {
            CoroutineContext oldContext = uCont.getContext();
            CoroutineContext newContext;
            // When the Lambdas(4) fold over ctx yields true, the two contexts are combined through
            // AppHelpers.foldCopies rather than plain plus.
            if (!(Boolean) ctx.fold(Boolean.FALSE, new Lambdas(4))) {
                newContext = oldContext.plus(ctx);
            } else {
                newContext = AppHelpers.foldCopies(oldContext, ctx, false);
            }

            WorkHandle job = (WorkHandle) newContext.get(Dispatcher2.jobKey);
            if (job != null && !job.isRunning()) {
                throw job.getCancellationCause();
            }

            Object result;
            if (newContext == oldContext) {
                ScopedTask continuation = new ScopedTask(newContext, uCont);
                result = ParcelWriter.runUndispatched(continuation, continuation, block);
            } else {
                NoOpMediaDrm interceptorKey = NoOpMediaDrm.INSTANCE;
                if (!NameUtils.objectsEqual(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
                    // 调度器不同：派发执行，尚未完成时挂起
                    DispatchingTask task = new DispatchingTask(newContext, uCont);
                    try {
                        ActivityUtils.interceptContinuation(((SuspendBlock) block).create(task, task))
                                .resumeWith(UnitValue.INSTANCE);
                    } catch (Throwable e) {
                        task.resumeWith(new FailureResult(e));
                        throw e;
                    }
                    Unsafe unsafe;
                    long fieldOffset;
                    // The decision field is raced with compare-and-swap: moving it from 0 to 1
                    // means the block is still running, and the caller suspends. A value of 2
                    // means the block finished first, so its result is returned directly or its
                    // FailedState cause thrown. Any other non-zero value throws "Already
                    // suspended".
                    do {
                        unsafe = UnsafeHolder.unsafe;
                        fieldOffset = DispatchingTask.decisionOffset;
                        int state = unsafe.getIntVolatile(task, fieldOffset);
                        if (state != 0) {
                            if (state == 2) {
                                result = MiscUtils.unwrapValue(task.currentState());
                                if (result instanceof FailedState) {
                                    throw ((FailedState) result).cause;
                                }
                                return result;
                            }
                            TypedDispatcher.throwIllegalState("Already suspended");
                            return null;
                        }
                    } while (!unsafe.compareAndSwapInt(task, fieldOffset, 0, 1));
                    return SuspensionState.COROUTINE_SUSPENDED;
                }
                UndispatchedTask continuation = new UndispatchedTask(newContext, uCont);
                CoroutineContext taskContext = continuation.taskContext;
                // The thread context is swapped in for the undispatched run and restored in
                // finally, even when the block throws.
                Object oldState = IntentFactory.updateThreadContext(taskContext, null);
                try {
                    result = ParcelWriter.runUndispatched(continuation, continuation, block);
                } finally {
                    IntentFactory.restoreThreadContext(taskContext, oldState);
                }
            }

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Each parser gets the same buffer, and its position goes back to 0 after every attempt, even
     * when one throws. The caller's buffer is therefore left at position 0 rather than at its
     * original position.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(ArrayList parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(byteBuffer);
                } finally {
                    AtomicReference bufferRef = ByteBufferHelper.bufferRef;
                    ((Buffer) byteBuffer).position(0);
                }

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Counts 7-bit groups for a non-negative value: 0 needs 1 byte, 127 needs 1, 300 needs 2.
     */
    public static int varintSize(long v) {
        int size = 0;

        do {
            ++size;
            v >>= 7;
        } while (v != 0L);

        return size;
    }

    public static boolean isRemoteUrl(String path) {
        String lowerFile = path.toLowerCase(Locale.US);
        return lowerFile.startsWith("smb://")
                || lowerFile.startsWith("http://")
                || lowerFile.startsWith("https://")
                || lowerFile.startsWith("content://");
    }

    public static void hideKeyboard(View view) {
        // Shares the cached manager with showKeyboard; hiding works through the view's window
        // token, so the view must be attached to a window.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ImmediateValueFuture wrapValue(Object value) {
        return new ImmediateValueFuture(value);
    }

    /**
     * The three instance hooks are left to subclasses; none of the static helpers in this class
     * calls them.
     */
    public abstract void setMultiSelect(boolean multiSelect);

    public abstract void setCheckable(boolean checkable);

    public abstract InputFilter[] setFilters(InputFilter[] filters);

    /**
     * Only for futures that are already done; anything else goes to throwIllegalState. An
     * interrupt during get is retried and the interrupt flag is restored in finally, while an
     * ExecutionException passes straight to the caller.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        if (future.isDone()) {
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        return future.get();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        TypedDispatcher.throwIllegalState(TextFormatter.format("Future was expected to be done: %s", future));
        return null;
    }

    // 原样抛出受检异常，无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException at each call site, so checked
        // throwables escape without being declared. Callers write "throw sneakyThrow(t)" only so
        // the compiler sees that the path ends; the method itself never returns.
        throw (T) thrown;
    }

}
