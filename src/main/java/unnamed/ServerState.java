/*
 * Runs the state and helpers for a local HTTP file transfer server on Android, whose page is
 * served from app assets. startServer stops any earlier instance, draws a new pairing code and
 * removes leftover partial uploads. It then starts a worker executor and a cleanup scheduler, and
 * binds the first free port from 6660 upward with the routes from registerRoutes. Clients pass
 * once a session cookie token is found in the sessions map; uploads reserve a target file plus a
 * hidden ".part" file in the transfer directory through createTransferFile. Static helpers clean
 * request paths and file names, narrow Range headers and compute the free space left for uploads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.httptransfer.WebService;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is built per service; route handlers get it as a constructor argument, and the
 * instance monitor guards the server, listener, port and executor fields.
 */
public final class ServerState {
    /**
     * Lowercase hex digit for each value 0 to 15, indexed by the value itself.
     */
    public static final char[] hexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public final Context context;
    /**
     * Values are TransferFile objects; stopServer cancels every one and then empties the map.
     */
    public final ConcurrentHashMap transfers = new ConcurrentHashMap();
    /** Bodies being cached to disk (DiskCacheEntry), by key and by file name; swept when idle. */
    public final ConcurrentHashMap<String, DiskCacheEntry> entries = new ConcurrentHashMap<>();
    /**
     * Keys are session tokens; isAuthenticated accepts a request only when its cookie token is one
     * of these keys.
     */
    public final ConcurrentHashMap sessions = new ConcurrentHashMap();
    /**
     * Cleared together with sessions, always while holding tokenLock.
     */
    public final ConcurrentHashMap sessionTokens = new ConcurrentHashMap();
    public final Object stateLock = new Object();
    public final Object tokenLock = new Object();
    public final AtomicInteger activeRequests = new AtomicInteger();
    /**
     * Holds 0 or 1; set to 1 by compareAndSet so that only one state broadcast runs at a time.
     */
    public final AtomicInteger broadcasting = new AtomicInteger();
    /**
     * Source of the four-digit pairing code.
     */
    public final SecureRandom random = new SecureRandom();

    /**
     * server, listener and port are assigned together only after a bind succeeds, and isRunning
     * needs all three.
     */
    public HttpServer server;
    public HttpListener listener;
    public ExecutorService workExecutor;
    public ScheduledExecutorService scheduler;
    public ScheduledFuture cleanupTask;
    /**
     * Stays -1 while no server is bound.
     */
    public int port = -1;
    public volatile boolean serving = true;
    /**
     * An empty code means pairing is closed, so isAuthenticated rejects every request.
     */
    public volatile String pairingCode = "";
    /**
     * Time of the last sent broadcast, used for the 400 ms throttle.
     */
    public volatile long lastBroadcastTime;

    public ServerState(WebService service) {
        // Falls back to the application singleton when the service has no application context yet.
        Context appContext = service.getApplicationContext();
        this.context = appContext != null ? appContext : FileManagerApplication.instance;
    }

    /**
     * The IOException is rethrown through sneakyThrow, so callers get a checked IOException even
     * though none is declared.
     */
    public final void startServer() {
        try {
            synchronized (this) {
                // Restarting first tears down any running server, transfers and executor; the
                // monitor is reentrant, so the nested synchronized call does not block.
                stopServer();
                // Must follow stopServer, because stopServer clears the pairing code that this
                // call replaces.
                resetSession();

                // Clearing sessions also empties the pairing code, so no client can pair with a
                // server that failed to start.
                if (!DirectoryManager.ensureTransferDir()) {
                    clearSessions();
                    throw new IOException("Unable to create file transfer directory.");
                }
                DirectoryManager.ensureTransferDir();
                File cacheDir = StorageRoots.transferDir;
                // Removes .part reservation files left by an earlier run; only names that match
                // isPartName are touched, and a failed delete does not stop startup.
                File[] entries = cacheDir == null ? null : cacheDir.listFiles();
                if (entries != null) {
                    for (File entry : entries) {
                        if (isPartFile(entry)) {
                            try {
                                if (entry.exists()) {
                                    entry.delete();
                                }
                            } catch (Exception ignored) {
                                // Best-effort recovery cleanup; startup can continue without it.
                            }
                        }
                    }
                }

                // stopServer set this to false, so it is raised again before the executor and
                // cleanup task start.
                serving = true;
                getWorkExecutor();
                scheduleCleanup();

                IOException lastError = null;
                // Tries ports 6660 through 6699 in order and keeps the first one that binds.
                for (int i = 0; i < 40; i++) {
                    int targetPort = 6660 + i;
                    HttpServer nextServer = null;
                    HttpListener nextListener = null;

                    try {
                        nextServer = new HttpServer();
                        // Each attempt gets a new server with an empty route list, so routes from
                        // a failed attempt are not carried over.
                        nextServer.routes = new ArrayList<>();
                        ServerCallback callback = new ServerCallback(nextServer);
                        nextListener = new HttpListener();
                        registerRoutes(nextServer);

                        // The code treats a non-null value in the holder after run returns as a
                        // successful bind.
                        java.util.concurrent.atomic.AtomicReference holder = new java.util.concurrent.atomic.AtomicReference();
                        ListenTask listenTask = new ListenTask(nextListener, targetPort, callback, holder);
                        nextListener.run(listenTask);

                        if (holder.get() != null) {
                            server = nextServer;
                            listener = nextListener;
                            port = targetPort;
                            return;
                        }

                        // The bind did not succeed: this attempt is stopped and the loop moves to
                        // the next port.
                        lastError = new IOException("Port " + targetPort + " unavailable");
                        nextServer.stop();
                        nextListener.stop(true);
                    } catch (RuntimeException e) {
                        // The cause is kept so the error thrown after the last port explains the
                        // failure.
                        lastError = new IOException("Unable to listen on port " + targetPort, e);

                        if (nextServer != null) {
                            nextServer.stop();
                        }
                        if (nextListener != null) {
                            nextListener.stop(true);
                        }
                    }
                }

                // Every port failed: the scheduler, executor and sessions are rolled back so the
                // object matches a stopped server.
                serving = false;
                stopScheduler();
                synchronized (this) {
                    if (workExecutor != null) {
                        workExecutor.shutdownNow();
                        workExecutor = null;
                    }
                }
                clearSessions();
                // Only the error from the final port attempt is thrown.
                if (lastError != null) {
                    throw lastError;
                }
                throw new IOException("Unable to start file transfer server.");
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void stopServer() {
        synchronized (this) {
            // Cleared first, so the flag already reads stopped while the listeners shut down.
            serving = false;

            if (server != null) {
                try {
                    server.stop();
                } catch (Exception e) {
                    // Teardown must continue even if one listener/task cannot stop immediately.
                }
                // Fields are nulled even when stop throws, so isRunning reports false afterwards.
                server = null;
            }

            if (listener != null) {
                try {
                    listener.stop(false);
                } catch (Exception e) {
                    // Teardown must continue even if one listener/task cannot stop immediately.
                }
                listener = null;
            }

            port = -1;
            clearSessions();
            stopScheduler();
            // Iterates over a snapshot of the values, so the live map is not walked while entries
            // are cancelled; the map is cleared afterwards.
            for (Object entry : new HashSet<>(transfers.values())) {
                TransferFile transfer = (TransferFile) entry;
                try {
                    if (transfer != null) {
                        transfer.cancel();
                    }
                } catch (Exception e) {
                    // Transfer cleanup is best-effort during shutdown/cancellation.
                }
            }
            transfers.clear();

            synchronized (this) {
                if (workExecutor != null) {
                    // shutdownNow interrupts running work, and nulling the field lets
                    // getWorkExecutor build a new executor on the next start.
                    workExecutor.shutdownNow();
                    workExecutor = null;
                }
            }
        }
    }

    /**
     * Static asset prefixes match the three prefixes that normalizeRequestPath accepts; "/files"
     * and "/files/.*" are separate routes for both GET and POST.
     */
    public final void registerRoutes(HttpServer server) {
        server.get("/images/.*", new AssetRouteHandler(this, 0));
        server.get("/scripts/.*", new AssetRouteHandler(this, 0));
        server.get("/css/.*", new AssetRouteHandler(this, 0));

        server.get("/", new MultiCallback(3, this));
        server.get("/pair", new CallbackDispatcher3(3, this));
        server.addRoute("POST", "/pair", new PairPostHandler(5, this));

        server.get("/files", new AssetRouteHandler(this, 1));
        server.addRoute("POST", "/files/.*", new CallbackAdapter(4, this));
        server.get("/files/.*", new DelegatingHandler(2, this));

        server.addRoute("POST", "/files", new FilesPostHandler(3, this));

        server.get("/progress/.*", new ProgressHandler(6, this));
    }

    /**
     * Picks the Accept-Language entry with the highest q value. For example, "fr;q=0.5, de,
     * en;q=0.8" selects de with q 1.0; on a tie the earlier entry stays, and "*" or tags with no
     * language are skipped.
     */
    public final JSONObject buildClientConfig(HttpRequest request) {
        HttpHeaders headers = request.headers;
        String acceptLanguage = headers == null ? null : headers.get("Accept-Language");
        Locale locale = null;
        if (!TextUtils.isEmpty(acceptLanguage)) {
            String[] entries = acceptLanguage.split(",");
            double bestQuality = -1.0;
            for (String entry : entries) {
                String[] parts = entry.trim().split(";");
                if (parts.length == 0 || TextUtils.isEmpty(parts[0])) {
                    continue;
                }

                String languageTag = parts[0].trim();
                if ("*".equals(languageTag)) {
                    continue;
                }

                double quality = 1.0;
                for (int i = 1; i < parts.length; i++) {
                    String parameter = parts[i].trim();
                    if (parameter.startsWith("q=")) {
                        try {
                            quality = Double.parseDouble(parameter.substring(2));
                        } catch (NumberFormatException ignored) {
                            // A malformed q counts as 0.0; it can still win, because bestQuality
                            // starts at -1.
                            quality = 0.0;
                        }
                    }
                }

                Locale candidate = Locale.forLanguageTag(languageTag);
                if (!TextUtils.isEmpty(candidate.getLanguage()) && quality > bestQuality) {
                    locale = candidate;
                    bestQuality = quality;
                }
            }
        }
        if (locale == null) {
            // Used when the header is missing or has no usable tag.
            locale = Locale.getDefault();
        }

        Context localizedContext = context;
        if (locale != null && localizedContext != null) {
            try {
                Configuration configuration =
                        new Configuration(localizedContext.getResources().getConfiguration());
                configuration.setLocale(locale);
                // Strings are then read in the chosen locale; if building the context throws, the
                // app context and its default language are used.
                localizedContext = localizedContext.createConfigurationContext(configuration);
            } catch (RuntimeException ignored) {
            }
        }

        // Produces {"lang": tag, "text": {...}}; if put throws, the object is returned as far as
        // it got.
        JSONObject config = new JSONObject();
        JSONObject text = new JSONObject();
        try {
            config.put("lang", locale.toLanguageTag());
            text.put("transferTitle", localizedContext.getString(R.string.web_transfer_title));
            text.put("dropTitle", localizedContext.getString(R.string.web_transfer_drop_title));
            text.put("dropSubtitle", localizedContext.getString(R.string.web_transfer_drop_subtitle));
            text.put("chooseFiles", localizedContext.getString(R.string.web_transfer_choose_files));
            text.put("filesTitle", localizedContext.getString(R.string.web_transfer_files_title));
            text.put("refresh", localizedContext.getString(R.string.web_transfer_refresh));
            text.put("emptyTitle", localizedContext.getString(R.string.web_transfer_empty_title));
            text.put("emptySubtitle", localizedContext.getString(R.string.web_transfer_empty_subtitle));
            text.put("download", localizedContext.getString(R.string.web_transfer_download_action));
            text.put("remove", localizedContext.getString(R.string.web_transfer_delete_action));
            text.put("uploading", localizedContext.getString(R.string.web_transfer_uploading));
            text.put("complete", localizedContext.getString(R.string.web_transfer_complete));
            text.put("failed", localizedContext.getString(R.string.web_transfer_failed));
            text.put("uploadSuccess", localizedContext.getString(R.string.web_transfer_upload_success));
            text.put("cannotLoad", localizedContext.getString(R.string.web_transfer_cannot_load));
            text.put("cannotDelete", localizedContext.getString(R.string.web_transfer_cannot_delete));
            text.put("cannotUpload", localizedContext.getString(R.string.web_transfer_cannot_upload));
            text.put("uploadStalled", localizedContext.getString(R.string.web_transfer_stalled));
            text.put("uploadIncomplete", localizedContext.getString(R.string.web_transfer_incomplete));
            text.put("insufficientStorage", localizedContext.getString(R.string.error_no_space));
            text.put("confirmDelete", localizedContext.getString(R.string.web_transfer_confirm_delete));
            text.put("pairingPassword", localizedContext.getString(R.string.file_transfer_pairing_password));
            text.put("confirm", localizedContext.getString(R.string.confirm));
            text.put("retry", localizedContext.getString(R.string.retry));
            config.put("text", text);
        } catch (JSONException ignored) {
        }

        return config;
    }

    public final void resetSession() {
        sessions.clear();
        synchronized (tokenLock) {
            sessionTokens.clear();
        }
        // Zero-padded to four digits, e.g. 7 becomes "0007", so codes range from "0000" to "9999".
        pairingCode = String.format(Locale.US, "%04d", random.nextInt(10000));
    }

    public final void clearSessions() {
        // The code is emptied before the maps, so isAuthenticated starts failing at once.
        pairingCode = "";
        sessions.clear();
        synchronized (tokenLock) {
            sessionTokens.clear();
        }
    }

    /**
     * Reads the session cookie from the Cookie header. For example, "a=1;
     * FileOneTransferSession=abc" gives token "abc"; only the first matching part is used, and a
     * missing cookie leaves the token empty and fails.
     */
    public final boolean isAuthenticated(HttpRequest request) {
        if (TextUtils.isEmpty(pairingCode)) {
            return false;
        }

        HttpHeaders headers = request.headers;
        String cookie = headers == null ? null : headers.get("Cookie");
        String token = "";
        if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty("FileOneTransferSession")) {
            String prefix = "FileOneTransferSession=";
            for (String part : cookie.split(";")) {
                String value = part == null ? "" : part.trim();
                if (value.startsWith(prefix)) {
                    token = value.substring(prefix.length());
                    break;
                }
            }
        }
        return !TextUtils.isEmpty(token) && sessions.containsKey(token);
    }

    /**
     * On failure it writes a 401 and ends the response, so the caller must return at once when
     * this gives false.
     */
    public final boolean requireSession(HttpRequest request, HttpResponse2 response) {
        if (!TextUtils.isEmpty(pairingCode) && isAuthenticated(request)) {
            return true;
        }
        response.code = 401;
        response.end();
        return false;
    }

    public static boolean isSameOriginRequest(HttpRequest request) {
        HttpHeaders headers = request.headers;
        String host = headers == null ? null : headers.get("Host");
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String source = headers.get("Origin");
        if (TextUtils.isEmpty(source)) {
            source = headers.get("Referer");
        }
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        String originAuthority = null;
        try {
            originAuthority = Uri.parse(source.trim()).getAuthority();
        } catch (Exception ignored) {
            // Treat malformed browser metadata as non-matching.
        }
        return !TextUtils.isEmpty(originAuthority) && originAuthority.equalsIgnoreCase(host);
    }

    /**
     * Sends {"authenticated": true|false} as UTF-8 JSON, or an empty 500 if the JSON cannot be
     * built.
     */
    public static void sendAuthStatus(HttpResponse2 response, boolean authenticated) {
        try {
            JSONObject json = new JSONObject();
            json.put("authenticated", authenticated);
            response.headers.set("Content-Type", "application/json;charset=utf-8");
            response.send(json.toString());
        } catch (JSONException e) {
            response.code = 500;
            response.end();
        }
    }

    /**
     * Reserves a free name in cacheDir by atomically creating its hidden part file. If "photo.jpg"
     * is taken, "photo (1).jpg" with ".f1u-photo (1).jpg.part" is tried next; a name such as
     * ".bashrc" has its dot at index 0, so it gets no extension split. Returns null when no name
     * is free.
     */
    public final TransferFile createTransferFile(File cacheDir, String fileName) throws IOException {
        String baseName = fileName;
        String extension = "";
        int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex > 0) {
            baseName = fileName.substring(0, extensionIndex);
            extension = fileName.substring(extensionIndex);
        }

        // Up to 1000 candidates: the plain name, then numbered names from (1) to (999).
        for (int i = 0; i < 1000; ++i) {
            String candidateName = i == 0
                    ? fileName
                    : new StringBuilder(baseName)
                    .append(" (")
                    .append(i)
                    .append(")")
                    .append(extension)
                    .toString();
            File target = new File(cacheDir, candidateName);
            // The prefix and suffix match isPartName, so startServer removes part files left
            // behind by an earlier run.
            File part = new File(cacheDir, StringUtils.concat(".f1u-", candidateName, ".part"));
            // Both paths must lie strictly inside cacheDir, and createNewFile must win, so two
            // concurrent uploads of the same name cannot claim the same pair.
            if (isChildFile(cacheDir, target)
                    && isChildFile(cacheDir, part)
                    && !target.exists()
                    && !part.exists()
                    && part.createNewFile()) {
                // The TransferFile keeps the client's original name, not the numbered one.
                return new TransferFile(this, fileName, target, part);
            }
        }

        // After 1000 taken names, a current-time suffix is tried once.
        String fallbackName = NameBuilders.start(baseName, " (")
                .append(System.currentTimeMillis())
                .append(")")
                .append(extension)
                .toString();
        File target = new File(cacheDir, fallbackName);
        File part = new File(cacheDir, StringUtils.concat(".f1u-", fallbackName, ".part"));
        if (!isChildFile(cacheDir, target)
                || !isChildFile(cacheDir, part)
                || target.exists()
                || !part.createNewFile()) {
            return null;
        }
        return new TransferFile(this, fileName, target, part);
    }

    /**
     * The same reservation as createTransferFile, as the disk cache entry that the multipart
     * upload parser writes into (key: the client's file name); null when no name is free.
     */
    public final DiskCacheEntry createTarget(File dir, String fileName) throws IOException {
        TransferFile reserved = createTransferFile(dir, fileName);
        return reserved == null ? null : new DiskCacheEntry(this, fileName, reserved.target, reserved.part);
    }

    /**
     * Rebuilt lazily when missing or shut down, so it can be called again after stopServer.
     */
    public final synchronized ExecutorService getWorkExecutor() {
        if (workExecutor == null || workExecutor.isShutdown()) {
            workExecutor = Executors.newSingleThreadExecutor(new TransferThreadFactory(this));
        }
        return workExecutor;
    }

    /**
     * Runs the cleanup task every 5 s after a 5 s start delay; an unfinished task is not scheduled
     * twice.
     */
    public final synchronized void scheduleCleanup() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory(1));
        }

        if (cleanupTask == null || cleanupTask.isDone()) {
            cleanupTask = scheduler.scheduleWithFixedDelay(
                    new CleanupTask(5, this), 5000L, 5000L, TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Both fields are nulled, so scheduleCleanup builds a new scheduler and task on the next
     * start.
     */
    public final synchronized void stopScheduler() {
        if (cleanupTask != null) {
            cleanupTask.cancel(true);
            cleanupTask = null;
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * Reads the page fully, then injects the client config as a script before every "</head>" in
     * it.
     */
    public final String readIndexHtml(HttpRequest request) throws IOException {
        try (InputStream inputStream = context.getAssets().open("wifi/index.html");
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             ByteArrayOutputStream out = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[262144];
            int n;
            while ((n = bufferedInputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }

            // An empty page is returned unchanged, without the config script.
            String indexHtml = out.toString("utf-8");
            JSONObject clientConfig = buildClientConfig(request);
            if (!TextUtils.isEmpty(indexHtml)) {
                indexHtml = indexHtml.replace("</head>",
                        "<script>window.FILEONE_TRANSFER_CONFIG=" + clientConfig.toString() + ";</script>\n</head>");
            }
            return indexHtml;
        }
    }

    public final synchronized boolean isRunning() {
        return server != null && listener != null && port > 0;
    }

    /**
     * Calls that are not forced are dropped within 400 ms of the last send. For example, after a
     * send at t=1000 a call at 1300 is skipped and one at 1400 goes out; force skips only this
     * check, not the in-progress guard.
     */
    public final void broadcastStateChanged(boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastBroadcastTime < 400L) {
            return;
        }
        if (!broadcasting.compareAndSet(0, 1)) {
            return;
        }
        try {
            lastBroadcastTime = now;
            Intent intent = new Intent("com.jalsabex.wifitransfer.action.STATE_CHANGED");
            // Limiting the intent to this app's package keeps the broadcast inside the app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception ignored) {
        } finally {
            // Reset in finally, so a failed send does not block later broadcasts.
            broadcasting.set(0);
        }
    }

    /**
     * Opens "wifi/" plus the path from assets and uses available() as the length; a missing asset
     * returns null.
     */
    public final AssetStream openAsset(String uri) throws IOException {
        try {
            BufferedInputStream bufferedInputStream =
                    new BufferedInputStream(context.getAssets().open("wifi/".concat(uri)));
            return new AssetStream(bufferedInputStream, bufferedInputStream.available());
        } catch (IOException e) {
            // One background image falls back to a drawable resource, which is read fully into
            // memory so its length is exact.
            if (!"images/tv_metro_home_bg_image.jpg".equals(uri)) {
                return null;
            }
        }

        try (InputStream inputStream = context.getResources().openRawResource(R.drawable.tv_metro_home_bg_image);
             ByteArrayOutputStream out = new ByteArrayOutputStream()
        ) {
            byte[] buffer = new byte[262144];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            return new AssetStream(new BufferedInputStream(new ByteArrayInputStream(data)), data.length);
        }
    }

    /** The largest body chunk a disk cache entry takes in one write (16 MiB); a larger one means a broken stream. */
    public static int maxChunkSize() {
        return 16 * 1024 * 1024;
    }

    /**
     * Resolves a client-supplied id to a file in the transfer directory after sanitizing it;
     * returns null for an empty name, a path outside the directory or an IOException.
     */
    public static File getCacheFile(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        try {
            DirectoryManager.ensureTransferDir();
            File cacheDir = StorageRoots.transferDir;
            String sanitizedName = sanitizeFileName(fileId);
            if (TextUtils.isEmpty(sanitizedName)) {
                return null;
            }

            File file = new File(cacheDir, sanitizedName);
            return isChildFile(cacheDir, file) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Checked in order, so out of space (507) wins over timeout (408), which wins over invalid
     * (400); anything else, null included, is 500.
     */
    public static int statusCodeFor(TransferFile transferFile) {
        if (transferFile != null && transferFile.outOfSpace) {
            return 507;
        }
        if (transferFile != null && transferFile.timedOut) {
            return 408;
        }
        if (transferFile != null && transferFile.invalid) {
            return 400;
        }
        return 500;
    }

    public static boolean isPartFile(File file) {
        return file != null && isPartName(file.getName());
    }

    /**
     * At least one character must sit between prefix and suffix: ".f1u-a.part" matches,
     * ".f1u-.part" does not.
     */
    public static boolean isPartName(String name) {
        return !TextUtils.isEmpty(name)
                && name.startsWith(".f1u-")
                && name.endsWith(".part")
                && name.length() > ".f1u-".length() + ".part".length();
    }

    /**
     * Gives the asset path without its leading slash, or null. For example, "/css/app.css?v=2"
     * becomes "css/app.css", while "/images/%2e%2e/x" decodes to ".." and "/scripts/a%3Fb" decodes
     * to a "?", so both are rejected.
     */
    public static String normalizeRequestPath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        int queryIndex = uri.indexOf("?");
        if (queryIndex >= 0) {
            uri = uri.substring(0, queryIndex);
        }

        try {
            String decoded = Uri.decode(uri);
            if (decoded != null) {
                uri = decoded;
            }
        } catch (RuntimeException ignored) {
            // Keep the original segment if Android rejects malformed input.
        }

        // Backslashes are turned into slashes first, so the prefix and ".." checks cover either
        // separator.
        uri = uri.replace('\\', '/');
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if (uri.contains("?") || uri.contains("..")) {
            return null;
        }
        if (uri.startsWith("images/") || uri.startsWith("scripts/") || uri.startsWith("css/")) {
            return uri;
        }
        return null;
    }

    /**
     * Runs the task on the listener's loop when it has one; otherwise, or if posting throws, it
     * runs inline and its exceptions are swallowed.
     */
    public static void runOnServerThread(HttpListener listener, Runnable task) {
        if (listener == null || listener.loop == null) {
            try {
                task.run();
            } catch (Exception ignored) {
                // Cleanup must remain best-effort when there is no active server thread.
            }
            return;
        }

        try {
            listener.post(task);
        } catch (Exception e) {
            try {
                task.run();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true when the caller should go on and send the body, and false when a 416 has
     * already been sent. With a single valid range, the request's Range header is rewritten to a
     * normalized "bytes=start-end".
     */
    public static boolean applyByteRange(HttpRequest request, HttpResponse2 response, long totalSize) {
        response.headers.set("Accept-Ranges", "bytes");
        HttpHeaders headers = request.headers;
        String rangeHeader = headers == null ? null : headers.get("Range");
        if (rangeHeader == null) {
            return true;
        }

        // Only a single byte range is narrowed; multi-range and non-byte requests get the full body.
        RangeSpec rangeSpec;
        parse:
        {
            int separator = rangeHeader.indexOf('=');
            // A missing unit or a second '=' makes the header malformed, which leads to a 416
            // rather than a full body.
            if (separator <= 0 || rangeHeader.indexOf('=', separator + 1) >= 0) {
                rangeSpec = new RangeSpec(null, false);
                break parse;
            }

            String unit = rangeHeader.substring(0, separator).trim();
            if (!"bytes".equalsIgnoreCase(unit)) {
                rangeSpec = new RangeSpec(null, true);
                break parse;
            }

            String range = rangeHeader.substring(separator + 1).trim();
            // A zero or unknown size cannot be ranged, so the full body is sent.
            if (range.indexOf(',') >= 0 || totalSize <= 0) {
                rangeSpec = new RangeSpec(null, true);
                break parse;
            }

            int hyphen = range.indexOf('-');
            if (hyphen < 0 || range.indexOf('-', hyphen + 1) >= 0) {
                rangeSpec = new RangeSpec(null, false);
                break parse;
            }

            String startPart = range.substring(0, hyphen).trim();
            String endPart = range.substring(hyphen + 1).trim();
            long start;
            long end;
            try {
                if (startPart.isEmpty()) {
                    long suffixLength = Long.parseLong(endPart);
                    if (suffixLength <= 0) {
                        rangeSpec = new RangeSpec(null, false);
                        break parse;
                    }
                    // Suffix range: with totalSize 1000, "bytes=-200" gives 800-999, and
                    // "bytes=-5000" clamps to 0-999.
                    start = Math.max(0L, totalSize - suffixLength);
                    end = totalSize - 1;
                } else {
                    start = Long.parseLong(startPart);
                    end = endPart.isEmpty() ? totalSize - 1 : Long.parseLong(endPart);
                    if (start < 0 || start >= totalSize || end < start) {
                        rangeSpec = new RangeSpec(null, false);
                        break parse;
                    }
                    // An end past the file is clamped: "bytes=500-5000" on 1000 bytes becomes
                    // 500-999.
                    end = Math.min(end, totalSize - 1);
                }
            } catch (NumberFormatException e) {
                rangeSpec = new RangeSpec(null, false);
                break parse;
            }

            rangeSpec = new RangeSpec("bytes=" + start + "-" + end, false);
        }

        if (rangeSpec.ignoreRange) {
            headers.remove("Range");
            return true;
        }
        // A non-null range means a satisfiable single range; ignoreRange false together with a
        // null range means 416.
        String normalizedRange = (String) rangeSpec.range;
        if (normalizedRange != null) {
            headers.set("Range", normalizedRange);
            return true;
        }

        headers.remove("Range");
        response.headers.set("Content-Range", "bytes */" + totalSize);
        response.code = 416;
        response.end();
        return false;
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. The child must be
     * strictly inside, not the directory itself, and the appended separator keeps "/x/transfer2"
     * from counting as inside "/x/transfer".
     */
    public static boolean isChildFile(File parent, File child) throws IOException {
        String parentPath = parent.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        return !childPath.equals(parentPath)
                && childPath.startsWith(PathBuilders.start(parentPath).append(File.separator).toString());
    }

    /**
     * Thresholds are strict: 1024 gives "1024B", 1536 gives "1.50KB" and 1048576 gives
     * "1024.00KB"; DecimalFormat follows the default locale, so the decimal mark can be a comma.
     */
    public static String formatSize(long size) {
        NumberFormat df = new DecimalFormat("0.00");
        if (size > 1024L * 1024L) {
            return df.format(size * 1.0F / 1024.0F / 1024.0F) + "MB";
        }
        if (size > 1024L) {
            return df.format(size * 1.0F / 1024.0F) + "KB";
        }
        return size + "B";
    }

    /**
     * Keeps only the last path segment. For example, "C:\docs\re:port?.txt." becomes
     * "re_port_.txt"; "." or ".." gives an empty name, which callers treat as invalid.
     */
    public static String sanitizeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        String sanitized = fileName
                .replace('\\', '/');
        sanitized = new File(sanitized).getName()
                .replaceAll("[\\p{Cntrl}]", "")
                // Replace characters that are not allowed in file names.
                .replaceAll("[:*?\"<>|]", "_")
                .trim();

        while (sanitized.endsWith(".")) {
            sanitized = sanitized.substring(0, sanitized.length() - 1).trim();
        }
        if (".".equals(sanitized) || "..".equals(sanitized)) {
            return "";
        }
        // A client name that looks like a reservation file, e.g. ".f1u-x.part", becomes
        // "_f1u-x.part", so it cannot clash with part files or be deleted by the startup cleanup.
        if (isPartName(sanitized)) {
            sanitized = "_" + sanitized.substring(1);
        }
        // Names over 120 chars or 240 UTF-8 bytes are shortened, keeping an extension of up to 16
        // chars including the dot. For example, 200 'a's plus ".txt" becomes 116 'a's plus ".txt".
        if (!TextUtils.isEmpty(sanitized)
                && (sanitized.length() > 120
                || sanitized.getBytes(StandardCharsets.UTF_8).length > 240)) {
            int dotIndex = sanitized.lastIndexOf('.');
            String suffix = "";
            if (dotIndex > 0 && sanitized.length() - dotIndex <= 16) {
                suffix = sanitized.substring(dotIndex);
            }
            if (suffix.getBytes(StandardCharsets.UTF_8).length >= 240) {
                suffix = "";
            }

            // Both budgets stay at least 1, so some base is always kept.
            int maxCharacters = Math.max(1, 120 - suffix.length());
            int maxBytes = Math.max(1, 240 - suffix.getBytes(StandardCharsets.UTF_8).length);
            String base = TextUtils.isEmpty(suffix)
                    ? sanitized
                    : sanitized.substring(0, dotIndex);
            StringBuilder basePart = new StringBuilder();
            String truncatedBase = "";
            if (!TextUtils.isEmpty(base)) {
                StringBuilder truncated = new StringBuilder(Math.min(base.length(), maxCharacters));
                int charactersUsed = 0;
                int bytesUsed = 0;
                // Walks by code point, so a surrogate pair is never split, and stops at the first
                // code point that would break either budget.
                for (int offset = 0; offset < base.length(); ) {
                    int codePoint = base.codePointAt(offset);
                    String value = new String(Character.toChars(codePoint));
                    int addedCharacters = value.length();
                    int addedBytes = value.getBytes(StandardCharsets.UTF_8).length;
                    if (charactersUsed + addedCharacters > maxCharacters
                            || bytesUsed + addedBytes > maxBytes) {
                        break;
                    }
                    truncated.append(value);
                    charactersUsed += addedCharacters;
                    bytesUsed += addedBytes;
                    offset += Character.charCount(codePoint);
                }
                // A base from which nothing fits becomes "_", so the name never starts with the
                // bare extension.
                truncatedBase = truncated.length() == 0 ? "_" : truncated.toString();
            }
            sanitized = StringUtils.appendAll(basePart, truncatedBase, suffix);
        }
        return sanitized;
    }

    /**
     * Matches suffixes case-sensitively, so ".PNG" gets no type; unknown types give an empty
     * string.
     */
    public static String getMimeType(String uri) {
        if (uri.endsWith(".css")) {
            return "text/css;charset=utf-8";
        }
        if (uri.endsWith(".js")) {
            return "application/javascript";
        }
        if (uri.endsWith(".swf")) {
            return "application/x-shockwave-flash";
        }
        if (uri.endsWith(".png")) {
            return "application/x-png";
        }
        if (uri.endsWith(".jpg") || uri.endsWith(".jpeg")) {
            return "application/jpeg";
        }
        if (uri.endsWith(".woff")) {
            return "application/x-font-woff";
        }
        if (uri.endsWith(".ttf")) {
            return "application/x-font-truetype";
        }
        if (uri.endsWith(".svg")) {
            return "image/svg+xml";
        }
        if (uri.endsWith(".eot")) {
            return "image/vnd.ms-fontobject";
        }
        if (uri.endsWith(".mp3")) {
            return "audio/mp3";
        }
        if (uri.endsWith(".mp4")) {
            return "video/mpeg4";
        }
        return "";
    }

    /**
     * Keeps back the larger of 1 GiB and 5% of the volume. For example, on a 64 GiB volume about
     * 3.2 GiB is held back, so 10 GiB usable reports about 6.8 GiB; the result is 0 when there is
     * no directory or space is below the reserve.
     */
    public static long getFreeSpace() {
        DirectoryManager.ensureTransferDir();
        File cacheDir = StorageRoots.transferDir;
        if (cacheDir == null) {
            return 0L;
        }

        long totalSpace = Math.max(0L, cacheDir.getTotalSpace());
        long reservedSpace = Math.max(1024L * 1024L * 1024L, totalSpace / 100L * 5L);
        long usableSpace = Math.max(0L, cacheDir.getUsableSpace());
        return usableSpace > reservedSpace ? usableSpace - reservedSpace : 0L;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure means the cast is never checked, so the original exception propagates
        // unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

}
