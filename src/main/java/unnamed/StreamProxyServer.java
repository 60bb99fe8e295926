package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class StreamProxyServer extends ManifestElementParser {
   /**
    * The single server. ensureServerRunning, resetServer (a static synchronized method) and
    * isRegisteredStream all read or replace it while holding the class lock.
    */
   public static StreamProxyServer instance = null;
   /**
    * Maps an SMB token to a CacheEntry holding the allowed parent folder, the credentials, the
    * mode and the last access time. An entry stays until it has been idle for 30 minutes with no
    * listeners, or until it is evicted by the cap of 128 tokens.
    */
   public static final ConcurrentHashMap smbStreams = new ConcurrentHashMap();
   /**
    * Maps a remote token to a StreamStats holding the source path, the mode and the last access
    * time. The same 30-minute idle limit and 128-token cap apply as for SMB tokens.
    */
   public static final ConcurrentHashMap remoteStreams = new ConcurrentHashMap();
   /**
    * When a requested SMB file has one of these extensions and does not exist, handleRequest
    * searches for language-tagged variants of the name.
    */
   public final List subtitleExtensions = Arrays.asList("srt", "ass", "smi", "sub", "txt", "ssa", "mpl", "psb");
   /**
    * Languages are tried in this order, and the first variant that exists is the one served.
    */
   public final String[] subtitleLanguages = new String[]{"chn", "en"};
   public static final Object executorLock = new Object();
   /**
    * Guards activeCount.
    */
   public static final Object counterLock = new Object();
   /**
    * Configured in the static block. It runs the tasks that dispose of removed shared caches and
    * of listener sets.
    */
   public static final ThreadPoolExecutor executor;
   public static final AtomicInteger requestCounter;
   /**
    * Maps a token to a concurrent set of RemoteFileStream objects. A non-empty set marks the token
    * as in use, which shields it from idle expiry and from eviction.
    */
   public static final ConcurrentHashMap streamListeners;
   /**
    * Maps a key of the form "token|path" to a StreamCache, so repeated requests for one file under
    * one token reuse a single opened reader. trimSharedStreams keeps at most 4 entries, counting
    * only idle ones as evictable.
    */
   public static final ConcurrentHashMap sharedStreams;
   /**
    * Incremented before each use, so the first id is 1. addStreamHeaders treats 0 as "no id" and
    * leaves the header out.
    */
   public static final AtomicLong requestIds = new AtomicLong(0L);
   /**
    * Read and written only under counterLock. releaseOpenCount never lowers it below zero, and
    * resetServer sets it back to zero.
    */
   public static int activeCount;

   public StreamProxyServer() {
      super(0);
      elementName = new HashSet<>();
      attributes = new DefaultRunnerFactory();
      attributes = new IndexedRunnerFactory(8);
   }

   @Override
   public void processItem(FileNode fileHolder) {
   }

   @Override
   public Object buildResult() {
      return null;
   }

   @Override
   public void onStartElement(org.xmlpull.v1.XmlPullParser parser) {
   }

   /**
    * Wraps the task in TaskRunnable7 and submits it. Under the CallerRunsPolicy set in the static
    * block, a full queue makes the calling thread run the task itself instead of rejecting it.
    */
   public static void runOnExecutor(Runnable runnable) {
      synchronized(executorLock) {
      }
      executor.execute(new TaskRunnable7(4, runnable));
   }

   /**
    * Returns the file size from an SMB stat. It makes up to 3 attempts, each with a fresh parse,
    * session and stat, and waits between failed attempts.
    */
   public static long statSmbStreamLength(PreviewResult target) throws IOException {
      IOException error = null;
      int attempt = 1;

      while (attempt <= 3) {
         try {
            SmbUrl url = SmbUrl.parse((String) target.path);
            SmbClient session = SessionRegistry.connect(url, (SmbCredentials) target.credentials);
            try {
               return session.stat(url).size;
            } finally {
               // The session is flagged closed after every attempt, whether stat returned a value
               // or threw.
               session.closed = true;
            }
         } catch (Exception e) {
            // A not-found error is rethrown at once, because retrying cannot make the file appear.
            if (SmbErrors.isNotFound(e)) {
               throw toIOException(e);
            }

            error = toIOException(e);
            if (attempt >= 3) {
               throw error;
            }

            // The wait is 150 ms after the first failure and 300 ms after the second. A third
            // failure is thrown without any wait.
            sleepBeforeRetry(attempt);
            ++attempt;
         }
      }

      // Reached only if the loop ends without returning or throwing.
      throw error == null ? new IOException("unable to stat smb stream") : error;
   }

   /**
    * Probes whether an SMB path exists, using the same 3-attempt retry loop. An empty path gives
    * false without contacting the server, and a not-found error gives false rather than an
    * exception.
    */
   public static boolean streamExists(PreviewResult target) throws IOException {
      IOException error = null;
      boolean exists = true;
      int attempt = 1;

      while (attempt <= 3) {
         try {
            String path = (String) target.path;
            if (TextUtils.isEmpty(path)) {
               exists = false;
            } else {
               SmbUrl url = SmbUrl.parse(path);
               SmbClient session = SessionRegistry.connect(url, (SmbCredentials) target.credentials);
               try {
                  session.stat(url);
               } finally {
                  session.closed = true;
               }
            }

            return exists;
         } catch (Exception e) {
            if (SmbErrors.isNotFound(e)) {
               // Answering false here lets the subtitle search in handleRequest move on to its
               // next candidate.
               return false;
            }

            error = toIOException(e);
            if (attempt >= 3) {
               throw error;
            }

            sleepBeforeRetry(attempt);
            ++attempt;
         }
      }

      if (error != null) {
         throw error;
      }

      return false;
   }

   /**
    * Passes IOExceptions through unchanged. Any other exception is wrapped with the prefix "smb
    * stream error: " followed by its message, or by "unknown" when the message is empty; the
    * original is kept as the cause.
    */
   public static IOException toIOException(Exception e) {
      if (e instanceof IOException) {
         return (IOException) e;
      }

      String message = TextUtils.isEmpty(e.getMessage()) ? "unknown" : e.getMessage();
      return new IOException(StringUtils.join("smb stream error: ", message), e);
   }

   /**
    * The delay starts at 150 ms and doubles once per earlier attempt, capped at 1200. Attempt 1
    * waits 150, attempt 2 waits 300, attempt 3 waits 600, and attempt 4 or later waits 1200.
    * Attempt 0 or below waits 0.
    */
   public static void sleepBeforeRetry(int attempt) {
      long delay;
      if (attempt > 0) {
         int step = 1;
         long backoff = 150L;

         while (true) {
            if (step >= attempt) {
               delay = Math.min(backoff, 1200L);
               break;
            }

            if (backoff >= 600L) {
               delay = 1200L;
               break;
            }

            backoff *= 2L;
            ++step;
         }
      } else {
         delay = 0L;
      }

      try {
         Thread.sleep(delay);
      } catch (InterruptedException e) {
         // Restores the interrupt flag so callers can still see it. The retry goes ahead after the
         // shortened wait.
         Thread.currentThread().interrupt();
         Log3.i("interrupted before smb retry", e);
      }

   }

   /**
    * Opens a ChunkReader for the target with the same 3-attempt, not-found-is-final retry policy
    * as the stat methods.
    */
   public static ChunkReader openSmbStream(PreviewResult target) throws IOException {
      int attempt = 1;
      IOException error = null;

      while (attempt <= 3) {
         try {
            return ChunkReader.open(target);
         } catch (Exception e) {
            if (SmbErrors.isNotFound(e)) {
               throw toIOException(e);
            }

            error = toIOException(e);
            if (attempt >= 3) {
               throw error;
            }

            sleepBeforeRetry(attempt);
            ++attempt;
         }
      }

      if (error != null) {
         throw error;
      }

      Errors.fail("unable to open smb stream");
      return null;
   }

   /**
    * Evicts one idle cache at a time until no more than 4 shared streams remain. Each pass picks
    * the cache with the smallest lastUsedMs among those whose open count is zero or below.
    */
   public static void trimSharedStreams() {
      while (sharedStreams.size() > 4) {
         long oldest = Long.MAX_VALUE;
         String oldestKey = null;
         Iterator iterator = sharedStreams.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            StreamCache cache = (StreamCache) entry.getValue();
            // A cache that is still open is never chosen, so live readers survive trimming.
            if (cache == null || cache.openCount.get() <= 0) {
               long lastUsed;
               if (cache == null) {
                  lastUsed = Long.MIN_VALUE;
               } else {
                  lastUsed = cache.lastUsedMs;
               }

               if (lastUsed < oldest) {
                  oldestKey = (String) entry.getKey();
                  oldest = lastUsed;
               }
            }
         }

         if (TextUtils.isEmpty(oldestKey)) {
            // If no idle cache exists, trimming stops even though the map is still above 4.
            // Without this the loop would spin forever.
            return;
         }

         removeSharedStream(oldestKey);
      }

   }

   /**
    * Returns a reader shared per token and path, opening one when needed. Returns null when the
    * token or path is empty; the caller then opens a private reader.
    */
   public static StreamCache acquireSharedStream(String token, PreviewResult target) throws IOException {
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty((String) target.path)) {
         // A token that is no longer registered is treated as revoked: its shared caches are
         // dropped and a MalformedURLException is thrown, which handleRequest maps to status 12.
         if (!TextUtils.isEmpty(token) && !smbStreams.containsKey(token)) {
            removeSharedStreamsFor(token);
            throw new MalformedURLException("smb stream token revoked");
         }

         // Expiry runs before the lookup so that a stale cache is never handed out.
         expireSharedStreams(System.currentTimeMillis());
         String path = (String) target.path;
         // Builds the cache key, for example "abc|share/dir/a.mkv".
         String key = new StringBuilder(String.valueOf(token)).append("|").append(String.valueOf(path)).toString();
         ConcurrentHashMap shared = sharedStreams;
         StreamCache cache = (StreamCache) shared.get(key);
         // Fast path without the lock. A cache that exists and is not closed is touched and
         // returned.
         if (cache != null && !cache.closed) {
            cache.touch();
            return cache;
         }

         // The lookup is repeated under the map's monitor so that two requests arriving at once
         // open only one reader.
         synchronized(shared) {
            StreamCache current = (StreamCache) shared.get(key);
            if (current == null || current.closed) {
               // Removes a closed entry before replacing it, so its disposal task is still
               // scheduled.
               removeSharedStream(key);
               ChunkReader reader = openSmbStream(target);
               try {
                  StreamCache created = new StreamCache(target, reader, reader.length);
                  shared.put(key, created);
                  return created;
               } catch (Throwable e) {
                  // If the StreamCache cannot be built or stored, the just-opened reader is closed
                  // so it does not leak, and the error is rethrown.
                  closeQuietly(reader);
                  throw e;
               }
            }

            current.touch();
            return current;
         }
      }

      return null;
   }

   /**
    * Tells whether a URL points at a live token on a running server. Expiry runs first, so a token
    * that has just gone stale reports false.
    */
   public static boolean isRegisteredStream(String url) {
      if (!TextUtils.isEmpty(url)) {
         boolean running;
         synchronized(StreamProxyServer.class) {
            ManifestElementParser server = instance;
            running = server != null && server.isRunning();
         }

         if (running) {
            try {
               List<String> segments = Uri.parse(url).getPathSegments();
               if (segments != null && segments.size() >= 2) {
                  long now = System.currentTimeMillis();
                  if ("smb".equals(segments.get(0))) {
                     expireSmbStreams(now);
                     return smbStreams.containsKey(segments.get(1));
                  }

                  if ("remote".equals(segments.get(0))) {
                     expireRemoteStreams(now);
                     return remoteStreams.containsKey(segments.get(1));
                  }
               }
            } catch (RuntimeException e) {
            }
         }
      }

      return false;
   }

   /**
    * Unregisters every SMB and remote token and clears each token's listeners and shared caches.
    */
   public static void clearAllStreams() {
      Iterator smbIterator = smbStreams.entrySet().iterator();

      while (smbIterator.hasNext()) {
         Map.Entry entry = (Map.Entry) smbIterator.next();
         String key = (String) entry.getKey();
         // The two-argument remove succeeds only if the entry is still the one being iterated. The
         // token is cleared only when this call actually removed it.
         if (smbStreams.remove(key, entry.getValue())) {
            clearStreamToken(key);
         }
      }

      Iterator remoteIterator = remoteStreams.entrySet().iterator();

      while (remoteIterator.hasNext()) {
         Map.Entry entry = (Map.Entry) remoteIterator.next();
         String key = (String) entry.getKey();
         if (remoteStreams.remove(key, entry.getValue())) {
            clearStreamToken(key);
         }
      }

   }

   /**
    * Hands every listener set to clearStreamToken, then empties the map. The final clear also
    * drops sets that were added while the loop ran.
    */
   public static void clearStreamTokens() {
      Iterator iterator = streamListeners.keySet().iterator();

      while (iterator.hasNext()) {
         String token = (String) iterator.next();
         clearStreamToken(token);
      }

      streamListeners.clear();
   }

   /**
    * Schedules disposal of every shared cache, then empties the map.
    */
   public static void clearSharedStreams() {
      Iterator iterator = sharedStreams.keySet().iterator();

      while (iterator.hasNext()) {
         String key = (String) iterator.next();
         removeSharedStream(key);
      }

      sharedStreams.clear();
   }

   /**
    * Stops the server and forgets all state. Listener sets are cleared both before and after the
    * stop, so any set that appears in between is still dropped.
    */
   public static synchronized void resetServer() {
      clearStreamTokens();

      try {
         if (instance != null) {
            instance.stopListener();
         }
      } catch (Exception e) {
      } finally {
         clearStreamTokens();
         clearSharedStreams();
         instance = null;
      }

      // The registries are cleared last, so every URL issued earlier stops resolving.
      smbStreams.clear();
      remoteStreams.clear();
      synchronized(counterLock) {
         activeCount = 0;
         System.currentTimeMillis();
      }
   }

   /**
    * Creates the server if needed and starts its listener if it is not running. Returns whether it
    * ends up running.
    */
   public static boolean ensureServerRunning() {
      synchronized(StreamProxyServer.class) {
         try {
            try {
               if (instance == null) {
                  instance = new StreamProxyServer();
               }

               if (!instance.isRunning()) {
                  instance.startListener();
               }

               return instance.isRunning();
            } catch (Exception e) {
               // On any failure the listener is stopped and the instance is dropped, so the next
               // call starts from scratch. The call then returns false.
               if (instance != null) {
                  instance.stopListener();
               }
            }
         } catch (Exception e) {
         }

         instance = null;
         return false;
      }
   }

   /**
    * Unregisters the token named by an "/smb/…" or "/remote/…" URL and clears its listeners and
    * shared caches. Other URLs and parse failures are ignored.
    */
   public static void removeStreamByUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         try {
            List<String> segments = Uri.parse(url).getPathSegments();
            if (segments != null && segments.size() >= 2 && ("smb".equals(segments.get(0)) || "remote".equals(segments.get(0)))) {
               String token = segments.get(1);
               if ("smb".equals(segments.get(0))) {
                  smbStreams.remove(token);
               } else {
                  remoteStreams.remove(token);
               }

               clearStreamToken(token);
               String kind = segments.get(0);
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Unregisters remote tokens whose source path equals the given path or lies under it. The
    * comparison is case-sensitive.
    */
   public static void removeRemoteStreamsUnder(String path) {
      if (!TextUtils.isEmpty(path)) {
         String prefix;
         if (path.endsWith("/")) {
            prefix = path;
         } else {
            // The trailing slash stops "/a/b" from matching "/a/bc".
            prefix = path.concat("/");
         }

         Iterator iterator = remoteStreams.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            StreamStats stats = (StreamStats) entry.getValue();
            String streamPath;
            if (stats == null) {
               streamPath = null;
            } else {
               streamPath = stats.path;
            }

            if (path.equals(streamPath) || streamPath != null && streamPath.startsWith(prefix)) {
               String key = (String) entry.getKey();
               // Removal is conditional on the value, so an entry replaced concurrently is left
               // alone.
               if (remoteStreams.remove(key, stats)) {
                  clearStreamToken(key);
               }
            }
         }

      }
   }

   /**
    * Unregisters SMB tokens whose allowed folder equals the given folder or lies under it. Both
    * sides are normalized first, so case and trailing slashes do not matter.
    */
   public static void removeSmbStreamsUnder(String path) {
      String normalized = normalizeSmbPath(path);
      if (!TextUtils.isEmpty(normalized)) {
         Iterator iterator = smbStreams.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CacheEntry cacheEntry = (CacheEntry) entry.getValue();
            String parent;
            if (cacheEntry == null) {
               parent = null;
            } else {
               parent = normalizeSmbPath(cacheEntry.parentPath);
            }

            // Example: "Share/Movies/" normalizes to "share/movies". It matches a token whose
            // folder is "share/movies/2020" but not one whose folder is "share/movies2".
            if (!TextUtils.isEmpty(parent) && (parent.equals(normalized) || parent.startsWith(normalized + "/"))) {
               String key = (String) entry.getKey();
               if (smbStreams.remove(key, cacheEntry)) {
                  clearStreamToken(key);
               }
            }
         }

      }
   }

   /**
    * Runs every expiry and prunes listener sets whose tokens are gone. Returns true while any SMB
    * or remote token is still registered.
    */
   public static boolean cleanupAndCheckActive() {
      long now = System.currentTimeMillis();
      expireSmbStreams(now);
      expireRemoteStreams(now);
      pruneUnusedTokens();
      return !smbStreams.isEmpty() || !remoteStreams.isEmpty();
   }

   /**
    * Lowers activeCount by one, never below zero.
    */
   public static void releaseOpenCount() {
      synchronized(counterLock) {
         int count = activeCount;
         if (count > 0) {
            activeCount = count - 1;
         }

         System.currentTimeMillis();
      }
   }

   public static void touchActivity() {
      synchronized(counterLock) {
         System.currentTimeMillis();
      }
   }

   /**
    * Expires stale SMB tokens, then evicts the least recently accessed tokens without listeners
    * until fewer than 128 remain.
    */
   public static boolean makeRoomForSmbStream(long now) {
      expireSmbStreams(now);

      while (true) {
         if (smbStreams.size() < 128) {
            return true;
         }

         long oldest = Long.MAX_VALUE;
         String oldestKey = null;
         Iterator iterator = smbStreams.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            // Tokens with listeners are never evicted.
            if (!hasActiveClients(key)) {
               CacheEntry cacheEntry = (CacheEntry) entry.getValue();
               long lastAccess;
               if (cacheEntry == null) {
                  lastAccess = Long.MIN_VALUE;
               } else {
                  lastAccess = cacheEntry.lastAccessMs;
               }

               if (lastAccess < oldest) {
                  oldestKey = key;
                  oldest = lastAccess;
               }
            }
         }

         if (oldestKey == null) {
            // When all 128 tokens have listeners, no room can be made; registerSmbStream then
            // returns null.
            return false;
         }

         smbStreams.remove(oldestKey);
         // clearStreamToken also drops the evicted token's shared caches.
         clearStreamToken(oldestKey);
      }
   }

   /**
    * Returns true if any registered SMB or remote token was created with the given mode.
    */
   public static boolean hasStreamOfType(int mode) {
      // Mode 0 is treated the same as mode 1.
      if (mode == 0) {
         mode = 1;
      }

      Iterator smbIterator = smbStreams.values().iterator();

      while (smbIterator.hasNext()) {
         CacheEntry cacheEntry = (CacheEntry) smbIterator.next();
         if (cacheEntry != null && cacheEntry.mode == mode) {
            return true;
         }
      }

      Iterator remoteIterator = remoteStreams.values().iterator();

      StreamStats stats;
      do {
         if (!remoteIterator.hasNext()) {
            return false;
         }

         stats = (StreamStats) remoteIterator.next();
      } while (stats == null || stats.mode != mode);

      return true;
   }

   @Override
   public final HttpResponse handleRequest(HttpRequest2 request) {
      int method = request.method;
      // Only method codes 1 and 5 are accepted. Any other method gets status 13 with an Allow
      // header.
      if (!HttpMethods.matches(1, method) && !HttpMethods.matches(5, method)) {
         HttpResponse response = new HttpResponse("text/plain", 13, "");
         response.addHeader("Allow", "GET, HEAD");
         return response;
      }

      if (!HttpMethods.matches(1, method) && !HttpMethods.matches(5, method)) {
         try {
            return super.handleRequest(request);
         } catch (Exception e) {
            return new HttpResponse("text/plain", 16, "");
         }
      }

      long requestId = 0L;
      Exception error;
      try {
         long startNanos = System.nanoTime();
         // The id is assigned before any work, so error responses can carry it as well.
         requestId = requestIds.incrementAndGet();
         Map headers = request.headers;
         String uri = request.uri;
         // Token URLs are answered only when the "http-client-ip" header equals 127.0.0.1. Every
         // other request falls through to the parent handler.
         boolean local = "127.0.0.1".equals(headers.get("http-client-ip"));
         if (local && !TextUtils.isEmpty(uri) && uri.startsWith("/remote/")) {
            return serveRemoteStream(method, headers, uri, startNanos, requestId);
         }

         if (headers.containsKey("http-client-ip") && "127.0.0.1".equals(headers.get("http-client-ip"))
               && !TextUtils.isEmpty(uri) && uri.startsWith("/smb/")) {
            touchActivity();
            // Checks the token and its folder scope. A failure throws MalformedURLException, which
            // maps to status 12.
            PreviewResult target = parseSmbPath(uri);
            String targetPath = (String) target.path;
            String extension = FileUtils.getFileExtension(TextUtils.isEmpty(targetPath) ? null : FileUtils.getFileName(targetPath));
            PreviewResult resolved;
            if (!TextUtils.isEmpty(extension)) {
               // A subtitle that does not exist triggers a search for language variants.
               if (this.subtitleExtensions.contains(extension) && !streamExists(target)) {
                  // Missing subtitle: try language-tagged variants such as name.en.srt
                  String originalPath = (String) target.path;
                  resolved = target;
                  boolean found = false;
                  // Example: "dir/movie.srt" first becomes "dir/movie.chn.srt" and then
                  // "dir/movie.en.srt". The text is inserted after the last dot. A name with no
                  // dot, or one ending in a dot, gives no candidate.
                  for (String language : this.subtitleLanguages) {
                     int dot;
                     String candidate;
                     if (!TextUtils.isEmpty(originalPath) && !TextUtils.isEmpty(language)
                           && (dot = originalPath.lastIndexOf(46)) >= 0
                           && dot != originalPath.length() - 1) {
                        ++dot;
                        candidate = new StringBuilder(originalPath.substring(0, dot)).append(language).append(".")
                              .append(originalPath.substring(dot)).toString();
                     } else {
                        candidate = null;
                     }

                     if (!TextUtils.isEmpty(candidate)) {
                        resolved = new PreviewResult((SmbCredentials) resolved.credentials, candidate, (String) resolved.token);
                        if (streamExists(resolved)) {
                           found = true;
                           break;
                        }
                     }
                  }

                  if (!found) {
                     // The message contains "404", so the error handler maps this to status 12.
                     throw new RequestException("404 Not Found");
                  }
               } else {
                  resolved = target;
               }
            } else {
               resolved = target;
            }

            String resolvedPath = (String) resolved.path;
            // The MIME type comes from the resolved name, so a variant that was found is typed by
            // its own name.
            String mimeType = guessMimeType(TextUtils.isEmpty(resolvedPath) ? null : FileUtils.getFileName(resolvedPath));
            // Method code 5 answers with the length and range support only, without a body.
            if (HttpMethods.matches(5, method)) {
               // The path lock is taken here too, so this request waits on the same lock as
               // readers of the same file.
               LockHandle lease = acquireStreamPath(resolvedPath);
               HttpResponse response;
               try {
                  long length = statSmbStreamLength(resolved);
                  response = new HttpResponse(mimeType, 2, "");
                  response.addHeader("Content-Length", String.valueOf(length));
                  response.addHeader("Accept-Ranges", "bytes");
                  addStreamHeaders(response, length, null, method,
                        Math.max(0L, (System.nanoTime() - startNanos) / 1000000L), requestId, "disabled");
               } catch (Throwable e) {
                  try {
                     // On failure the lease is released anyway. An error raised while closing it
                     // is attached to the original error as suppressed.
                     lease.close();
                  } catch (Throwable closeError) {
                     e.addSuppressed(closeError);
                  }
                  throw e;
               }

               lease.close();
               return response;
            }

            // Streaming branch. The lease is held for as long as the file is served.
            LockHandle lease = acquireStreamPath(resolvedPath);
            ChunkReader reader = null;
            StreamCache cache = null;
            // once the stream object exists it owns the reader and the lease
            boolean handedOff = false;
            try {
               // Uses the shared reader when the token has one; otherwise a private reader is
               // opened for this response alone.
               cache = acquireSharedStream((String) target.token, resolved);
               if (cache == null) {
                  reader = openSmbStream(resolved);
               }

               long length;
               if (cache == null) {
                  length = reader.length;
               } else {
                  // A cache closed between acquiring and using it turns into an IOException, which
                  // maps to status 16.
                  if (cache.closed) {
                     throw new IOException("cached smb stream is closed");
                  }

                  if (cache.reader == null) {
                     throw new IOException("cached smb stream is closed");
                  }

                  cache.touch();
                  length = cache.length;
               }

               long openMs = Math.max(0L, (System.nanoTime() - startNanos) / 1000000L);
               ByteRange range;
               // A range is parsed only for method code 1 when a range header is present.
               if (HttpMethods.matches(1, method) && headers.containsKey("range")) {
                  range = parseRangeHeader(length, (String) headers.get("range"));
               } else {
                  range = null;
               }

               HttpResponse response;
               if (range != null && !range.satisfiable) {
                  response = new HttpResponse("text/plain", 14, "");
                  response.addHeader("Content-Range", "bytes */" + length);
               } else {
                  long start = range == null ? 0L : range.start;
                  long end = range == null ? length - 1L : range.end;
                  // Example: length 1000 with range 200-499 gives count 300, and no range gives 0
                  // to 999 with count 1000. An empty file gives 0 rather than 0 minus 0 plus 1.
                  long count = length == 0L ? 0L : end - start + 1L;
                  RemoteFileStream stream;
                  if (cache == null) {
                     stream = new RemoteFileStream((String) target.token, resolved, reader, null, count, start, lease);
                  } else {
                     stream = new RemoteFileStream((String) target.token, resolved, null, cache, count, start, lease);
                  }

                  // From this point the stream owns the reader or cache and the lease, so the
                  // finally block must not close them.
                  handedOff = true;
                  trimSharedStreams();
                  if (range == null) {
                     response = new HttpResponse(2, mimeType, stream);
                  } else {
                     response = new HttpResponse(6, mimeType, stream);
                     response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
                  }
               }

               if (!handedOff) {
                  trimSharedStreams();
               }

               response.addHeader("Accept-Ranges", "bytes");
               addStreamHeaders(response, length, range, method, openMs, requestId, cache == null ? "disabled" : "shared");
               return response;
            } finally {
               // On any exit before hand-off, the private reader is closed, shared caches are
               // trimmed and the path lock is released.
               if (!handedOff) {
                  closeQuietly(reader);
                  if (cache != null) {
                     trimSharedStreams();
                  }

                  lease.close();
               }
            }
         }

         try {
            return super.handleRequest(request);
         } catch (Exception e) {
            return new HttpResponse("text/plain", 16, "");
         }
      } catch (Exception e) {
         error = e;
      }

      // MalformedURLException, SMB not-found, or a message containing "404" maps to 12.
      // StreamBusyException maps to 15 and adds "Retry-After: 1". Everything else maps to 16.
      String message = error.getMessage();
      int status = !(error instanceof MalformedURLException) && !SmbErrors.isNotFound(error)
            && (TextUtils.isEmpty(message) || !message.contains("404")) ? error instanceof StreamBusyException ? 15 : 16 : 12;
      HttpResponse response = new HttpResponse("text/plain", status, "");
      if (error instanceof StreamBusyException) {
         response.addHeader("Retry-After", "1");
      }

      // An open time of -1 keeps the open-time header off error responses.
      addStreamHeaders(response, 0L, null, method, -1L, requestId, "disabled");
      return response;
   }

   /**
    * Builds the lock set for the path through LockManager and tries to acquire all of it within a
    * fixed bound. A timeout or an interrupt becomes StreamBusyException, which handleRequest maps
    * to 15.
    */
   public static LockHandle acquireStreamPath(String path) throws StreamBusyException {
      try {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         if (unit == null) {
            throw new IllegalArgumentException("TimeUnit is required");
         }

         LinkedHashMap locks = new LinkedHashMap();
         LockManager.addPathLocks(locks, path, false);
         LockHandle lease = LockManager.tryAcquireAll(locks, Math.max(0L, 250000000L));
         if (lease == null) {
            throw new StreamBusyException("stream path is busy");
         } else {
            return lease;
         }
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new StreamBusyException("stream path wait interrupted");
      }
   }

   /**
    * Serves a "/remote/{token}/…" request from a StateHolder source. It follows the same lease
    * hand-off and range rules as the SMB branch, but always sends "remote" diagnostic headers.
    */
   public static HttpResponse serveRemoteStream(int method, Map headers, String uri, long startNanos, long requestId) {
      Exception error;
      try {
         List<String> segments = Uri.parse(uri).getPathSegments();
         if (segments == null || segments.size() < 2 || !"remote".equals(segments.get(0))) {
            throw new MalformedURLException("invalid remote stream URL");
         }

         String token = segments.get(1);
         long now = System.currentTimeMillis();
         expireRemoteStreams(now);
         StreamStats stats = (StreamStats) remoteStreams.get(token);
         if (stats == null) {
            throw new MalformedURLException("invalid remote stream token");
         }

         // Access time is refreshed before serving, so the 30-minute idle limit counts from the
         // latest request.
         stats.lastAccessMs = now;
         touchActivity();
         LockHandle lease = acquireStreamPath(stats.path);
         // once the stream object exists it owns the lease
         boolean handedOff = false;
         HttpResponse response;
         try {
            FileNode node = FileNode.fromPath(stats.path);
            // Only StateHolder nodes can supply the ContentReader used below. Any other source
            // gives an IOException and status 16.
            if (!(node instanceof StateHolder)) {
               throw new IOException("remote stream source is unavailable");
            }

            node.ensureAccessible();
            ContentReader source = ((StateHolder) node).getStatus();
            long length = source.length();
            String mimeType = guessMimeType(node.getName());
            ByteRange range;
            // Ranges are honoured only for seekable sources. Other sources always send the whole
            // body and no Accept-Ranges header.
            if (source.isSeekable() && HttpMethods.matches(1, method) && headers.containsKey("range")) {
               range = parseRangeHeader(length, (String) headers.get("range"));
            } else {
               range = null;
            }

            // The header-only method is checked before the range, so an unsatisfiable range is
            // ignored for it.
            if (HttpMethods.matches(5, method)) {
               response = new HttpResponse(mimeType, 2, "");
               response.addHeader("Content-Length", String.valueOf(length));
            } else if (range != null && !range.satisfiable) {
               response = new HttpResponse("text/plain", 14, "");
               response.addHeader("Content-Range", "bytes */" + length);
            } else {
               long start = range == null ? 0L : range.start;
               long end = range == null ? length - 1L : range.end;
               long count = length == 0L ? 0L : end - start + 1L;
               // The source is opened at start, and the stream is limited to count bytes.
               RemoteFileStream stream = new RemoteFileStream(token, stats, source.openStream(start), count, lease);
               handedOff = true;
               response = new HttpResponse(range == null ? 2 : 6, mimeType, stream);
               if (range != null) {
                  response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
               }
            }

            if (source.isSeekable()) {
               response.addHeader("Accept-Ranges", "bytes");
            }

            response.addHeader("X-FileOne-Stream", "remote");
            response.addHeader("X-FileOne-Stream-Length", String.valueOf(length));
            response.addHeader("X-FileOne-Stream-Range", buildContentRange(length, range));
            response.addHeader("X-FileOne-Stream-Method", ErrorMessagesB.toName(method));
            response.addHeader("X-FileOne-Stream-Open-Ms", String.valueOf(Math.max(0L, (System.nanoTime() - startNanos) / 1000000L)));
            response.addHeader("X-FileOne-Stream-Request-Id", String.valueOf(requestId));
         } catch (Throwable e) {
            // The lease is released on failure unless the stream already owns it.
            if (!handedOff) {
               lease.close();
            }
            throw e;
         }

         if (!handedOff) {
            lease.close();
         }

         return response;
      } catch (Exception e) {
         error = e;
      }

      // Status mapping: MalformedURLException maps to 12, StreamBusyException to 15 with
      // Retry-After, and anything else to 16.
      HttpResponse response = new HttpResponse("text/plain", error instanceof MalformedURLException ? 12 : error instanceof StreamBusyException ? 15 : 16, "");
      if (error instanceof StreamBusyException) {
         response.addHeader("Retry-After", "1");
      }

      response.addHeader("X-FileOne-Stream", "remote");
      response.addHeader("X-FileOne-Stream-Request-Id", String.valueOf(requestId));
      return response;
   }

   /**
    * Adds diagnostic headers for SMB responses. A negative length is reported as 0. A method of 0,
    * a negative open time and a request id of 0 are each left out.
    */
   public static void addStreamHeaders(HttpResponse response, long length, ByteRange range, int method, long openMs, long requestId, String cacheMode) {
      long total = Math.max(0L, length);
      response.addHeader("X-FileOne-Stream", "smb");
      response.addHeader("X-FileOne-Stream-Length", String.valueOf(total));
      response.addHeader("X-FileOne-Stream-Range", buildContentRange(total, range));
      // Fixed text; its open values of 3 attempts, 150 ms base and 1200 ms cap match the retry
      // loops and sleepBeforeRetry in this class.
      response.addHeader("X-FileOne-Stream-Retry", "open=3,read=3,baseMs=150,maxMs=1200");
      response.addHeader("X-FileOne-Stream-Cache", TextUtils.isEmpty(cacheMode) ? "disabled" : cacheMode);
      if (method != 0) {
         response.addHeader("X-FileOne-Stream-Method", ErrorMessagesB.toName(method));
      }

      if (openMs >= 0L) {
         response.addHeader("X-FileOne-Stream-Open-Ms", String.valueOf(openMs));
      }

      if (requestId > 0L) {
         response.addHeader("X-FileOne-Stream-Request-Id", String.valueOf(requestId));
      }

   }

   /**
    * Turns a request path into a PreviewResult. For "/smb/{token}/{path}" it checks that the token
    * is registered and that the file's parent folder equals the token's folder. The token then
    * supplies the credentials and has its access time refreshed.
    */
   public static PreviewResult parseSmbPath(String path) throws MalformedURLException {
      if (TextUtils.isEmpty(path)) {
         throw new MalformedURLException("empty smb path");
      }

      boolean tokenized = path.startsWith("/smb/");
      String parent = null;
      SmbCredentials credentials = null;
      String token;
      if (tokenized) {
         // Example: "/smb/abc/share/dir/a.mkv" leaves "abc/share/dir/a.mkv", and the token is
         // "abc".
         String rest = path.substring(5);
         if (TextUtils.isEmpty(rest)) {
            throw new MalformedURLException("empty smb path");
         }

         int slash = rest.indexOf(47);
         // A slash at index 0 (empty token) or at the end (no file path) is rejected.
         if (slash <= 0 || slash >= rest.length() - 1) {
            throw new MalformedURLException("missing smb stream token");
         }

         token = rest.substring(0, slash);
         // The file part is unwrapped and prefix-stripped into the same form in which
         // registerSmbStream stored the parent.
         path = stripPathPrefix(unwrapUrl(rest.substring(slash + 1)));
         long now = System.currentTimeMillis();
         expireSmbStreams(now);
         CacheEntry cacheEntry = (CacheEntry) smbStreams.get(token);
         if (cacheEntry == null) {
            throw new MalformedURLException("invalid smb stream token");
         }

         try {
            parent = FileUtils.getParentDirectory(path);
         } catch (Exception e) {
         }

         // Exact folder match: any file in the registered folder is allowed, such as a subtitle
         // next to a video, but nothing in a subfolder or elsewhere.
         if (TextUtils.isEmpty(parent) || !TextUtils.equals(parent, cacheEntry.parentPath)) {
            throw new MalformedURLException("smb stream token scope mismatch");
         }

         cacheEntry.lastAccessMs = now;
         credentials = cacheEntry.credentials;
      } else {
         // Paths without the prefix carry no token and no credentials.
         token = null;
      }

      return new PreviewResult(credentials, unwrapUrl(path), token);
   }

   /**
    * Removes one shared cache and passes it to a task on the executor, so that work happens off
    * the calling thread.
    */
   public static void removeSharedStream(String key) {
      if (!TextUtils.isEmpty(key)) {
         StreamCache cache = (StreamCache) sharedStreams.remove(key);
         if (cache != null) {
            runOnExecutor(new RequestFocusRunnable(8, cache));
         }
      }
   }

   /**
    * Removes every shared cache whose key begins with "token|".
    */
   public static void removeSharedStreamsFor(String token) {
      if (!TextUtils.isEmpty(token)) {
         String prefix = StringUtils.append(token, "|");
         Iterator iterator = sharedStreams.keySet().iterator();

         while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key != null && key.startsWith(prefix)) {
               removeSharedStream(key);
            }
         }
      }
   }

   /**
    * Keeps a shared cache only while it is not closed and either still open or used within the
    * last 2 minutes. All others are removed.
    */
   public static void expireSharedStreams(long now) {
      Iterator iterator = sharedStreams.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         StreamCache cache = (StreamCache) entry.getValue();
         if (cache != null && !cache.closed && (cache.openCount.get() > 0 || now - cache.lastUsedMs < 120000L)) {
            continue;
         }

         removeSharedStream((String) entry.getKey());
      }

   }

   /**
    * Removes SMB tokens idle for more than 30 minutes that have no listeners, along with their
    * shared caches. The conditional remove skips entries that were replaced concurrently.
    */
   public static void expireSmbStreams(long now) {
      Iterator iterator = smbStreams.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         CacheEntry cacheEntry = (CacheEntry) entry.getValue();
         if (cacheEntry == null) {
            smbStreams.remove(entry.getKey());
         } else if (now - cacheEntry.lastAccessMs > 1800000L && !hasActiveClients((String) entry.getKey()) && smbStreams.remove(entry.getKey(), cacheEntry)) {
            removeSharedStreamsFor((String) entry.getKey());
         }
      }

   }

   /**
    * Removes remote tokens idle for more than 30 minutes that have no listeners, then clears their
    * listener sets and shared caches.
    */
   public static void expireRemoteStreams(long now) {
      Iterator iterator = remoteStreams.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         StreamStats stats = (StreamStats) entry.getValue();
         if (stats != null && (now - stats.lastAccessMs <= 1800000L || hasActiveClients((String) entry.getKey()))
               || !remoteStreams.remove(entry.getKey(), stats)) {
            continue;
         }

         clearStreamToken((String) entry.getKey());
      }

   }

   /**
    * Registers a stream under its token, creating the token's concurrent set on first use. The
    * map's monitor keeps this from interleaving with removeStreamListener.
    */
   public static void addStreamListener(String token, RemoteFileStream stream) {
      if (!TextUtils.isEmpty(token)) {
         synchronized(streamListeners) {
            Set listeners = (Set) streamListeners.get(token);
            if (listeners == null) {
               listeners = Collections.newSetFromMap(new ConcurrentHashMap());
               Set existing = (Set) streamListeners.putIfAbsent(token, listeners);
               if (existing != null) {
                  listeners = existing;
               }
            }

            listeners.add(stream);
         }
      }
   }

   /**
    * Removes a stream. When the set becomes empty it is dropped, but only if it is still the set
    * mapped to the token.
    */
   public static void removeStreamListener(String token, RemoteFileStream stream) {
      if (!TextUtils.isEmpty(token)) {
         synchronized(streamListeners) {
            Set listeners = (Set) streamListeners.get(token);
            if (listeners != null) {
               listeners.remove(stream);
               if (listeners.isEmpty()) {
                  streamListeners.remove(token, listeners);
               }
            }
         }
      }
   }

   /**
    * Detaches the token's listener set and passes a non-empty set to a task on the executor. It
    * also drops the token's shared caches.
    */
   public static void clearStreamToken(String token) {
      if (!TextUtils.isEmpty(token)) {
         Set listeners = (Set) streamListeners.remove(token);
         if (listeners != null && !listeners.isEmpty()) {
            runOnExecutor(new WorkerTask(7, listeners));
         }

         removeSharedStreamsFor(token);
      }
   }

   /**
    * Removes listener sets whose token is no longer in either registry, handing them to the
    * executor, and drops their shared caches.
    */
   public static void pruneUnusedTokens() {
      Iterator iterator = streamListeners.keySet().iterator();

      while (iterator.hasNext()) {
         String token = (String) iterator.next();
         if (!TextUtils.isEmpty(token) && !smbStreams.containsKey(token) && !remoteStreams.containsKey(token)) {
            Set listeners = (Set) streamListeners.remove(token);
            if (listeners != null) {
               listeners.size();
            }

            if (listeners != null && !listeners.isEmpty()) {
               runOnExecutor(new WorkerTask(7, listeners));
            }

            removeSharedStreamsFor(token);
         }
      }

   }

   /**
    * True only when the token has a non-empty listener set. Expiry and eviction use this to spare
    * tokens that are being streamed.
    */
   public static boolean hasActiveClients(String token) {
      if (!TextUtils.isEmpty(token)) {
         Set listeners = (Set) streamListeners.get(token);
         if (listeners != null && !listeners.isEmpty()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Issues a stream URL. SMB nodes go through buildUrlFromItem; StateHolder files get a remote
    * token. Any other node, a directory, an empty path, a server that will not start or any
    * exception gives null.
    */
   public static String buildStreamUrl(FileNode node, int mode) {
      if (node instanceof SmbFileNode) {
         return buildUrlFromItem((SmbFileNode) node, mode);
      }

      if (node instanceof StateHolder) {
         try {
            if (ensureServerRunning()) {
               String path = node.getPath();
               String name = node.getName();
               if (!TextUtils.isEmpty(path) && !node.isDirectory()) {
                  long now = System.currentTimeMillis();
                  expireRemoteStreams(now);

                  while (true) {
                     // At the 128-token cap, the least recently accessed remote token without
                     // listeners is evicted and the loop tries again. If every token has
                     // listeners, the result is null.
                     if (remoteStreams.size() < 128) {
                        String token = UUID.randomUUID().toString();
                        remoteStreams.put(token, new StreamStats(path, mode, now));
                        touchActivity();
                        return new StringBuilder().append("http://127.0.0.1:23456/remote/").append(token)
                              .append("/").append(Uri.encode(TextUtils.isEmpty(name) ? "file" : name)).toString();
                     }

                     Iterator iterator = remoteStreams.entrySet().iterator();
                     long oldest = Long.MAX_VALUE;
                     String oldestKey = null;

                     while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (hasActiveClients((String) entry.getKey())) {
                           continue;
                        }

                        StreamStats stats = (StreamStats) entry.getValue();
                        long lastAccess;
                        if (stats == null) {
                           lastAccess = Long.MIN_VALUE;
                        } else {
                           lastAccess = stats.lastAccessMs;
                        }

                        if (lastAccess < oldest) {
                           oldestKey = (String) entry.getKey();
                           oldest = lastAccess;
                        }
                     }

                     if (oldestKey == null) {
                        return null;
                     }

                     remoteStreams.remove(oldestKey);
                     clearStreamToken(oldestKey);
                  }
               }
            }
         } catch (Exception e) {
         }
      }

      return null;
   }

   /**
    * Derives the allowed folder from the item's display name. If that is empty after stripping,
    * the parent directory of the path is used instead. Returns null when neither yields a folder.
    */
   public static String buildUrlFromItem(SmbFileNode item, int mode) {
      try {
         String path = unwrapUrl(item.path);
         if (!TextUtils.isEmpty(path)) {
            SmbCredentials credentials = item.getCredentialsForPath();
            String displayName = unwrapUrl(item.getDisplayName2());
            String stripped = stripPathPrefix(path);
            String parent = stripPathPrefix(displayName);
            if (TextUtils.isEmpty(parent)) {
               try {
                  parent = FileUtils.getParentDirectory(stripped);
               } catch (Exception e) {
                  parent = null;
               }
            }

            if (!TextUtils.isEmpty(parent)) {
               return registerSmbStream(stripped, parent, credentials, mode);
            }
         }
      } catch (Exception e) {
      }

      return null;
   }

   /**
    * Registers a new SMB token scoped to the parent folder and returns its URL. Returns null when
    * the path is empty, the server will not start, no folder can be found, or makeRoomForSmbStream
    * fails.
    */
   public static String registerSmbStream(String path, String parentPath, SmbCredentials credentials, int mode) {
      if (!TextUtils.isEmpty(path)) {
         try {
            if (ensureServerRunning()) {
               touchActivity();
               String stripped = stripPathPrefix(unwrapUrl(path));
               String parent = stripPathPrefix(unwrapUrl(parentPath));
               if (TextUtils.isEmpty(parent)) {
                  try {
                     parent = FileUtils.getParentDirectory(stripped);
                  } catch (Exception e) {
                     parent = null;
                  }
               }

               if (!TextUtils.isEmpty(parent)) {
                  long now = System.currentTimeMillis();
                  if (makeRoomForSmbStream(now)) {
                     String token = UUID.randomUUID().toString();
                     smbStreams.put(token, new CacheEntry(parent, credentials, mode, now));
                     return "http://127.0.0.1:23456/smb/" + token + "/" + Uri.encode(stripped);
                  }
               }
            }
         } catch (Exception e) {
         }
      }

      return null;
   }

   /**
    * Empty or null input is returned as is. Anything else is replaced by the url field of its
    * SmbUrl parse.
    */
   public static String unwrapUrl(String url) {
      if (TextUtils.isEmpty(url)) {
         return url;
      }

      return (String) SmbUrl.parse(url).url;
   }

   /**
    * Unwraps, strips the prefix, removes every trailing slash and lowercases with the root locale.
    * Example: "Share/Dir//" becomes "share/dir". Empty input gives null.
    */
   public static String normalizeSmbPath(String path) {
      if (TextUtils.isEmpty(path)) {
         return null;
      }

      String normalized;
      for (normalized = stripPathPrefix(unwrapUrl(path)); !TextUtils.isEmpty(normalized) && normalized.endsWith("/"); normalized = StringUtils.dropLast(1, normalized, 0)) {
      }

      if (normalized == null) {
         return null;
      }

      return normalized.toLowerCase(Locale.ROOT);
   }

   /**
    * Drops a fixed six-character prefix when FileUtils.isSmbPath accepts the path; any other path
    * is returned unchanged.
    */
   public static String stripPathPrefix(String path) {
      return FileUtils.isSmbPath(path) ? path.substring(6) : path;
   }

   /**
    * A few audio, video and subtitle extensions are matched case-insensitively before FileTypes is
    * asked. application/octet-stream is the fallback when no type is found.
    */
   public static String guessMimeType(String name) {
      if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.US).endsWith(".flac")) {
         return "audio/flac";
      }

      if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.US).endsWith(".ape")) {
         return "audio/x-ape";
      }

      if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.US).endsWith(".avi")) {
         return "video/x-msvideo";
      }

      if (!TextUtils.isEmpty(name)) {
         String lower = name.toLowerCase(Locale.US);
         if (lower.endsWith(".srt")) {
            return "application/x-subrip";
         }

         if (lower.endsWith(".ass") || lower.endsWith(".ssa")) {
            return "text/x-ssa";
         }

         if (lower.endsWith(".vtt")) {
            return "text/vtt";
         }

         if (lower.endsWith(".ttml")) {
            return "application/ttml+xml";
         }
      }

      String mimeType = FileTypes.mimeTypeFor(name);
      return TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
   }

   public static String buildContentRange(long length, ByteRange range) {
      if (range != null && !range.satisfiable) {
         return NumberText.withPrefix(length, "invalid/");
      } else if (range != null) {
         return "bytes " + range.start + "-" + range.end + "/" + length;
      } else if (length <= 0L) {
         return "bytes */0";
      } else {
         return "bytes 0-" + (length - 1L) + "/" + length;
      }
   }

   /**
    * Parses a single-range "bytes=" header. Anything malformed, or any range starting at or beyond
    * the length, comes back unsatisfiable. With length 0, every range is unsatisfiable.
    */
   public static ByteRange parseRangeHeader(long length, String header) {
      if (!TextUtils.isEmpty(header) && header.startsWith("bytes=")) {
         String spec = header.substring(6);
         // A comma means several ranges, and these are not supported.
         if (spec.indexOf(44) >= 0) {
            return ByteRange.unsatisfiable();
         }

         int dash = spec.indexOf(45);
         if (dash < 0) {
            return ByteRange.unsatisfiable();
         }

         String first = spec.substring(0, dash).trim();
         String last = spec.substring(dash + 1).trim();

         try {
            long start;
            long end;
            if (TextUtils.isEmpty(first)) {
               long suffix = Long.parseLong(last);
               if (suffix <= 0L) {
                  return ByteRange.unsatisfiable();
               }

               // Suffix form: with length 1000, "-200" gives 800 to 999, and "-5000" clamps the
               // start to 0.
               start = Math.max(length - suffix, 0L);
               end = length - 1L;
            } else {
               start = Long.parseLong(first);
               if (TextUtils.isEmpty(last)) {
                  end = length - 1L;
               } else {
                  end = Long.parseLong(last);
               }
            }

            // Example with length 1000: "500-" gives 500 to 999, "0-5000" clamps the end to 999,
            // and "1000-" or "5-3" is unsatisfiable.
            if (start >= 0L && start < length && end >= start) {
               return new ByteRange(start, Math.min(end, length - 1L), true);
            }

            return ByteRange.unsatisfiable();
         } catch (NumberFormatException e) {
            return ByteRange.unsatisfiable();
         }
      }

      return ByteRange.unsatisfiable();
   }

   /**
    * Closes the reader if it is not null and swallows any exception from close.
    */
   public static void closeQuietly(ChunkReader reader) {
      if (reader != null) {
         try {
            reader.close();
         } catch (Exception e) {
         }

      }
   }

   static {
      // At most 2 worker threads with a queue of 12. Core threads time out after 10 idle seconds,
      // and overflow runs on the submitting thread.
      ArrayBlockingQueue queue = new ArrayBlockingQueue(12);
      SmbCleanupThreadFactory threadFactory = new SmbCleanupThreadFactory();
      ThreadPoolExecutor.CallerRunsPolicy policy = new ThreadPoolExecutor.CallerRunsPolicy();
      TimeUnit unit = TimeUnit.SECONDS;
      ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 10L, unit, queue, threadFactory, policy);
      pool.allowCoreThreadTimeOut(true);
      executor = pool;
      requestCounter = new AtomicInteger(0);
      streamListeners = new ConcurrentHashMap();
      sharedStreams = new ConcurrentHashMap();
      activeCount = 0;
      System.currentTimeMillis();
   }
}
