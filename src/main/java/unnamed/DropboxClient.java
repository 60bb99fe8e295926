/*
 * Talks to the Dropbox HTTP API. JSON RPC calls go to the api host, while uploads and downloads go
 * to the content host and carry their arguments as ASCII-escaped JSON in the Dropbox-API-Arg
 * header. Requests pass through send, which adds a bearer token, lets sendWithRetry repeat 429
 * responses under the retry policy, and, when allowed, refreshes the token once on 401. Failed
 * statuses become CodedIOException with a kind derived from status and error_summary, and metadata
 * JSON becomes CloudItem through parseEntry. Large uploads run start, then zero or more appends,
 * then finish, passing a DropboxUploadCursor from each call to the next.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DropboxClient implements Closeable {
    public static final MediaType JSON_MEDIA_TYPE;
    public static final MediaType OCTET_STREAM_MEDIA_TYPE;

    public final ApiHttpClient httpClient;
    /**
     * Asked for a token on every request through withAuthorization.
     */
    public final TokenProvider tokenProvider;
    public final HttpUrl apiUrl;
    public final HttpUrl contentUrl;
    /**
     * Built with the argument 7 and consulted only by sendWithRetry, to decide whether a 429
     * response is tried again.
     */
    public final ServiceConnectionHelper retryPolicy;

    static {
        MediaTypeCompanion companion = MediaType.Companion;
        JSON_MEDIA_TYPE = MediaTypes.parseMediaType("application/json; charset=utf-8");
        OCTET_STREAM_MEDIA_TYPE = MediaTypes.parseMediaType("application/octet-stream");
    }

    public DropboxClient(TokenProvider tokenProvider) {
        // Caps the shared dispatcher at 8 requests overall and 4 per host.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(8);
        dispatcher.setMaxRequestsPerHost(4);
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.dispatcher = dispatcher;
        // The client does not retry failed connections itself; a network IOException reaches
        // sendWithRetry, which reports it with kind 10 rather than looping.
        builder.retryOnConnectionFailure = false;
        builder.setConnectTimeout(15L);
        builder.setReadTimeout(60L);
        builder.setWriteTimeout(60L);
        ApiHttpClient http = new ApiHttpClient(builder);
        HttpUrlBuilder api = new HttpUrlBuilder();
        api.parse(null, "https://api.dropboxapi.com/");
        HttpUrl apiUrl = api.build();
        HttpUrlBuilder content = new HttpUrlBuilder();
        content.parse(null, "https://content.dropboxapi.com/");
        HttpUrl contentUrl = content.build();
        ServiceConnectionHelper retryPolicy = new ServiceConnectionHelper(7);
        // A second client is derived with redirects switched off, so a redirect response comes
        // back to the caller as-is instead of being followed; only this second client is kept.
        ApiHttpClientBuilder httpBuilder = http.newBuilder();
        httpBuilder.followRedirects = false;
        httpBuilder.followSslRedirects = false;
        ApiHttpClient httpClient = new ApiHttpClient(httpBuilder);
        this.httpClient = httpClient;
        this.tokenProvider = tokenProvider;
        this.apiUrl = apiUrl;
        this.contentUrl = contentUrl;
        this.retryPolicy = retryPolicy;
    }

    public final CloudAccount getCurrentAccount() {
        JsonObject body = rpcCall(new JsonObject(), "2/users/get_current_account");
        // A missing or non-object name yields an empty object, so display_name then reads as empty
        // instead of failing; account_id, by contrast, must be present.
        JsonObject name = getObjectOrEmpty(body, "name");
        String accountId = requireString(body, "account_id");
        String displayName = optString(name, "display_name");
        String email = optString(body, "email");
        return new CloudAccount(accountId, displayName, email);
    }

    public final CloudItem getMetadata(String itemId) {
        JsonObject arguments = new JsonObject();
        // A null or empty locator is logged and yields null before any request is made.
        if (itemId == null || itemId.isEmpty()) {
            Log2.log("Dropbox item locator is invalid");
            return null;
        }
        arguments.addProperty("path", itemId);
        arguments.addProperty("include_deleted", false);
        JsonObject metadata = rpcCall(arguments, "2/files/get_metadata");
        // Expected kind 0 means an entry without a recognised .tag is rejected, and the empty
        // parent id leaves the result without a parent.
        CloudItem parsed = parseEntry(metadata, "", 0);
        if (parsed == null) {
            throw sneakyThrow(internalError("Dropbox metadata has unsupported type"));
        }
        return parsed;
    }

    /**
     * route selects the RPC endpoint; the body names the source id and a to_path built from
     * destination and desiredName, with shared-folder handling and autorename both off, so a name
     * clash is not resolved by renaming.
     */
    public final CloudItem copyItem(String route, CloudItem item, CloudItem destination, String desiredName) {
        CloudItem file;
        if (item != null) {
            String fromId = item.id;
            // The synthetic root id made by rootEntry is not a Dropbox path, so it cannot serve as
            // a source.
            if ("dropbox:root".equals(fromId)) {
                Log2.log("Dropbox source is invalid");
                return null;
            }
            JsonObject arguments = new JsonObject();
            arguments.addProperty("from_path", fromId);
            arguments.addProperty("to_path", childPath(destination, desiredName));
            arguments.addProperty("allow_shared_folder", false);
            arguments.addProperty("autorename", false);
            JsonObject body = rpcCall(arguments, route);
            JsonObject metadata = getObjectOrEmpty(body, "metadata");
            // The source's kind is the fallback when the returned metadata lacks a .tag, and the
            // new item's parent is the destination id.
            file = parseEntry(metadata, destination.id, item.kind);
            if (file != null) {
                return file;
            }
            throw sneakyThrow(internalError("Dropbox metadata has unsupported type"));
        }
        Log2.log("Dropbox source is invalid");
        return null;
    }

    public final CloudItem simpleUpload(CloudItem parent, String desiredName, FileInputStream file, long size, boolean allowExisting) throws CodedIOException {
        // A single request accepts 0 to 157286400 bytes (150 × 1024 × 1024); a negative or larger
        // size is logged and yields null.
        if (size >= 0L && size <= 157286400L) {
            JsonObject arguments = buildCommitArgs(childPath(parent, desiredName), allowExisting);
            RequestBuilder builder = new RequestBuilder();
            builder.setUrl$okhttp(buildUrl(contentUrl, "2/files/upload"));
            builder.addHeader("Dropbox-API-Arg", toAsciiJson(arguments));
            builder.method("POST", new StreamRequestBody(file, size));
            Request request = builder.build();
            // Token refresh on 401 is off because a resend would need the file stream again after
            // it has been read.
            try (Response response = send(request, false)) {
                checkSuccess(response);
                JsonObject body = GeneralUtils.readJsonObjectResponse(response, "Dropbox");
                // Kind 1 (file) is the fallback when the result lacks a .tag, and the parent is
                // the folder uploaded into.
                CloudItem item = parseEntry(body, parent.id, 1);
                if (item == null) {
                    throw internalError("Dropbox metadata has unsupported type");
                }
                return item;
            }
        }
        Log2.log("Dropbox simple upload length is invalid");
        return null;
    }

    public final DropboxUploadCursor startUploadSession(FileInputStream file, long size) {
        JsonObject arguments = new JsonObject();
        // close=false keeps the session open for appends.
        arguments.addProperty("close", false);
        Request request = newUploadRequest("2/files/upload_session/start", arguments, file, size);
        try (Response response = send(request, false)) {
            checkSuccess(response);
            JsonObject body = GeneralUtils.readJsonObjectResponse(response, "Dropbox");
            String sessionId = requireString(body, "session_id");
            // The first chunk's size becomes the cursor offset, so the next append starts right
            // after it; e.g. a first chunk of 4194304 bytes gives offset 4194304.
            return new DropboxUploadCursor(size, sessionId);
        }
    }

    public final DropboxUploadCursor appendUploadSession(DropboxUploadCursor previous, FileInputStream file, long size) throws CodedIOException {
        JsonObject arguments = new JsonObject();
        JsonObject cursor = buildCursorArgs(previous);
        String sessionId = previous.sessionUri;
        long offset = previous.offset;
        arguments.add("cursor", cursor);
        arguments.addProperty("close", false);
        Request request = newUploadRequest("2/files/upload_session/append_v2", arguments, file, size);
        try (Response response = send(request, false)) {
            // A 409 is read as an offset mismatch: the server's correct_offset is accepted only
            // within [offset, offset + size]; e.g. offset 100, size 50 and correct_offset 130 give
            // a cursor at 130, from which the caller resends. When no correct_offset is found, the
            // search returns -1, which fails the range check and throws kind 5.
            if (response.code == 409) {
                JsonObject body = GeneralUtils.readJsonObjectResponse(response, "Dropbox");
                long corrected = findCorrectOffset(body, 0);
                if (corrected < offset || corrected > (offset + size)) {
                    throw new CodedIOException(5, 0L, "Dropbox upload session offset is invalid", null);
                }
                return new DropboxUploadCursor(corrected, sessionId);
            }
            checkSuccess(response);
            // Rejects a negative size and any sum above Long.MAX_VALUE before advancing the cursor
            // by size.
            if (size < 0L || offset > Long.MAX_VALUE - size) {
                throw new IllegalArgumentException("Dropbox upload offset overflows");
            }
            return new DropboxUploadCursor(offset + size, sessionId);
        }
    }

    public final CloudItem finishUploadSession(DropboxUploadCursor current, CloudItem parent, String desiredName, InputStream file, long size, boolean allowExisting) throws CodedIOException {
        JsonObject arguments = new JsonObject();
        // The cursor says where these final bytes start in the session; commit names the
        // destination path and conflict mode.
        arguments.add("cursor", buildCursorArgs(current));
        arguments.add("commit", buildCommitArgs(childPath(parent, desiredName), allowExisting));
        Request request = newUploadRequest("2/files/upload_session/finish", arguments, file, size);
        try (Response response = send(request, false)) {
            checkSuccess(response);
            JsonObject body = GeneralUtils.readJsonObjectResponse(response, "Dropbox");
            CloudItem item = parseEntry(body, parent.id, 1);
            if (item == null) {
                throw internalError("Dropbox metadata has unsupported type");
            }
            return item;
        }
    }

    /**
     * start 0 fetches the whole file, and start > 0 asks for the open-ended range "bytes=start-".
     * On success the caller owns the open response through DownloadStream.
     */
    public final DownloadStream download(long start, String itemId) {
        if (start < 0L) {
            Log2.log("Invalid Dropbox byte range");
            return null;
        }
        JsonObject arguments = new JsonObject();
        checkItemId(itemId);
        arguments.addProperty("path", itemId);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl$okhttp(buildUrl(contentUrl, "2/files/download"));
        // The arguments travel in the header, so the POST body is empty.
        RequestBody body = RequestBody.create(new byte[0], null);
        builder.method("POST", body);
        builder.addHeader("Dropbox-API-Arg", toAsciiJson(arguments));
        if (start > 0L) {
            builder.addHeader("Range", "bytes=" + start + "-" + "");
        }
        Request request = builder.build();
        // Token refresh is allowed here because the empty body can be sent again.
        Response response = send(request, true);
        Headers responseHeaders = response.headers;
        int code = response.code;
        // Only 200 (whole file) and 206 (partial) count as success; any other status is turned
        // into a CodedIOException, and the response is closed before the throw.
        if (!(code == 200 || code == 206)) {
            CodedIOException error = errorFromResponse(response);
            response.close();
            throw sneakyThrow(error);
        }
        ContentBody responseBody = response.body;
        if (responseBody == null) {
            response.close();
            throw sneakyThrow(internalError("Dropbox download has no body"));
        }
        // A 206 must carry Content-Range "bytes first-last/total" whose first offset equals start
        // and whose total is numeric; e.g. start 1000 with "bytes 1000-4999/5000" passes.
        boolean partial = (code == 206);
        if (partial) {
            String contentRange = responseHeaders.get("Content-Range");
            if (contentRange == null) {
                contentRange = null;
            }
            if (contentRange == null || !contentRange.startsWith("bytes ")) {
                response.close();
                throw sneakyThrow(internalError("Dropbox range response is missing Content-Range"));
            }
            try {
                // Searching from index 6 skips the "bytes " prefix; a missing dash makes substring
                // throw, a missing slash fails the check below, and both end in the catch.
                int firstDash = contentRange.indexOf('-', 6);
                int slash = contentRange.indexOf('/', firstDash + 1);
                long contentStart = Long.parseLong(contentRange.substring(6, firstDash));
                if (firstDash < 0 || slash < 0 || contentStart != start) {
                    throw new NumberFormatException();
                }
                // Parsed only to prove the total is a number; the value is discarded.
                Long.parseLong(contentRange.substring(slash + 1));
            } catch (RuntimeException ignored) {
                // The response is closed before throwing so the connection is not left open.
                response.close();
                throw sneakyThrow(internalError("Dropbox returned an invalid Content-Range"));
            }
        } else {
            long length = responseBody.contentLength();
            Math.max(0L, length);
        }
        String apiResult = responseHeaders.get("Dropbox-API-Result");
        if (apiResult == null) {
            apiResult = null;
        }
        if (apiResult != null && !apiResult.isEmpty()) {
            try {
                JsonObject result = JsonParser.parseString(apiResult).getAsJsonObject();
                optString(result, "content_hash");
            } catch (Exception ignored) {
            }
        }
        // partial is false on a 200 even when start > 0, so the caller can tell the stream begins
        // at byte 0 rather than at start.
        return new DownloadStream(response, responseBody, partial);
    }

    @Override
    public final void close() {
        // Cancels calls in flight, drops pooled connections and shuts down the dispatcher's
        // executor.
        ApiHttpClient httpClient = this.httpClient;
        Dispatcher dispatcher = httpClient.dispatcher;
        dispatcher.cancelAll();
        httpClient.connectionPool.evictAll();
        dispatcher.executorService().shutdown();
    }

    /**
     * Posts arguments as a JSON body to the api host and returns the parsed object; non-2xx
     * statuses throw through checkSuccess, and try-with-resources closes the response in every
     * case.
     */
    public final JsonObject rpcCall(JsonObject arguments, String path) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl$okhttp(buildUrl(apiUrl, path));
        RequestBody body = RequestBody.create(arguments.toString(), JSON_MEDIA_TYPE);
        builder.method("POST", body);
        Request request = builder.build();
        try (Response response = send(request, true)) {
            checkSuccess(response);
            return GeneralUtils.readJsonObjectResponse(response, "Dropbox");
        }
    }

    /**
     * The first try uses the cached token; when allowed and the answer is 401, that response is
     * closed and the request is sent once more with a forced token refresh, and the second
     * response is returned whatever its status.
     */
    public final Response send(Request request, boolean allowTokenRefresh) {
        Response response = sendWithRetry(withAuthorization(request, false));
        if (allowTokenRefresh && response.code == 401) {
            response.close();
            Request refreshed = withAuthorization(request, true);
            response = sendWithRetry(refreshed);
        }
        return response;
    }

    /**
     * Loops only on 429; any other status, including errors, goes back to the caller unchanged.
     * attempts counts retries and retryDelay holds the sum of the delays chosen so far.
     */
    public final Response sendWithRetry(Request initial) {
        long retryDelay = 0L;
        int attempts = 0;
        while (true) {
            Response response;
            try {
                response = new HttpCall(httpClient, initial).execute();
            } catch (IOException e) {
                TypedFunction.throwWrapped(10, "Dropbox network request failed", e);
                return null;
            }
            if (response.code != 429) {
                return response;
            }
            // A one-shot body has already been consumed, so the 429 response is returned instead
            // of being resent.
            RequestBody initialBody = (RequestBody) initial.body;
            if (initialBody != null && initialBody.isOneShot()) {
                return response;
            }
            CodedIOException error = errorFromResponse(response);
            // The policy gets the parsed error, whose delay comes from Retry-After, along with the
            // retry count and the total delay so far; a negative result stops retrying and returns
            // the 429 response.
            long delay = retryPolicy.computeRetryDelay(error, attempts, retryDelay);
            if (delay < 0L) {
                return response;
            }
            response.close();
            retryDelay += delay;
            attempts++;
        }
    }

    /**
     * Requests a token, forcing a refresh when asked. A CodedIOException from the provider passes
     * through unchanged, while other failures and a null or empty token are reported with kind 1.
     * The result is a new request built from the original plus a Bearer header.
     */
    public final Request withAuthorization(Request request, boolean forceRefresh) {
        String token;
        try {
            token = tokenProvider.getAccessToken(forceRefresh);
        } catch (Exception e) {
            if (e instanceof CodedIOException) {
                throw sneakyThrow(e);
            }
            TypedFunction.throwWrapped(1, "Dropbox access token is unavailable", e);
            return null;
        }
        if (token == null || token.isEmpty()) {
            TypedFunction.throwWrapped(1, "Dropbox access token is unavailable", null);
            return null;
        }
        RequestBuilder builder = request.newBuilder();
        builder.addHeader("Authorization", "Bearer " + token);
        return builder.build();
    }

    /**
     * Upload endpoints take their arguments in the header and the chunk bytes as a streamed body
     * of the given length.
     */
    public final Request newUploadRequest(String path, JsonObject arguments, InputStream input, long length) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl$okhttp(buildUrl(contentUrl, path));
        builder.addHeader("Dropbox-API-Arg", toAsciiJson(arguments));
        builder.method("POST", new StreamRequestBody(input, length));
        return builder.build();
    }

    public static CloudItem parseEntry(JsonObject metadata, String parentId, int expectedKind) {
        if (metadata == null) {
            return null;
        }
        Map data = metadata.asMap();
        String tag = optString(metadata, ".tag");
        int kind;
        if ("file".equals(tag)) {
            kind = 1;
        } else if ("folder".equals(tag)) {
            kind = 2;
        } else if (!tag.isEmpty() || (expectedKind != 1 && expectedKind != 2)) {
            return null;
        } else {
            kind = expectedKind;
        }
        // A missing is_downloadable counts as downloadable; a file marked false yields null, and
        // folders are kept either way.
        boolean downloadable = !data.containsKey("is_downloadable") || isTrue(metadata, "is_downloadable");
        if (kind == 1 && !downloadable) {
            return null;
        }
        String id = requireString(metadata, "id");
        String name = requireString(metadata, "name");
        String path = optString(metadata, "path_display");
        long size = 0L;
        // size and server_modified are optional: a missing or malformed value leaves 0, and the
        // time is stored as epoch milliseconds.
        try {
            if (data.containsKey("size")) {
                size = metadata.get("size").getAsLong();
            }
        } catch (RuntimeException ignored) {
        }
        long modifiedTime = 0L;
        String serverModified = optString(metadata, "server_modified");
        try {
            if (!serverModified.isEmpty()) {
                modifiedTime = Instant.parse(serverModified).toEpochMilli();
            }
        } catch (DateTimeParseException ignored) {
        }
        // Files get a generic binary type; folders get an empty one.
        String mimeType = kind == 1 ? "application/octet-stream" : "";
        String contentHash = optString(metadata, "content_hash");
        return new CloudItem(id, parentId, name, path, kind, size, modifiedTime, mimeType, contentHash, "");
    }

    /**
     * Builds a synthetic folder with id dropbox:root and an empty path, which childPath uses as
     * the base for top-level names; a null email shows as "Dropbox".
     */
    public static CloudItem rootEntry(String email) {
        String displayName;
        if (email == null) {
            displayName = "Dropbox";
        } else {
            displayName = email;
        }
        return new CloudItem("dropbox:root", "", displayName, "", 2, 0L, 0L, "", "", "");
    }

    public static CodedIOException errorFromResponse(Response response) {
        int code = response.code;
        String summary = "";
        ContentBody errorBody = response.body;
        if (errorBody != null) {
            // Buffers at most 64 KiB of the body and reads a clone of the buffer, so the buffered
            // bytes are not consumed; a body that is unreadable or not a JSON object leaves the
            // summary empty.
            try {
                BodySource source = errorBody.source();
                source.request(65536L);
                String rawBody = source.buffer().clone().readString(Math.min(65536L, source.buffer().size), Charsets.UTF_8);
                JsonElement parsed = JsonParser.parseString(rawBody);
                if (parsed instanceof JsonObject) {
                    JsonObject errorJson = parsed.getAsJsonObject();
                    summary = optString(errorJson, "error_summary");
                }
            } catch (Exception ignored) {
            }
        }
        // Checks run in order: 401→1, 403→3 (7 with insufficient_space), 404 or any summary
        // containing not_found→4, 409→5 (7 with insufficient_space), 429→6, 500 and above→9,
        // others→11. So a 409 whose summary contains not_found becomes 4, but a 403 with it stays
        // 3.
        int kind;
        if (code == 401) {
            kind = 1;
        } else if (code == 403) {
            if (!summary.contains("insufficient_space")) {
                kind = 3;
            } else {
                kind = 7;
            }
        } else if (code == 404 || summary.contains("not_found")) {
            kind = 4;
        } else if (code == 409) {
            if (summary.contains("insufficient_space")) {
                kind = 7;
            } else {
                kind = 5;
            }
        } else if (code == 429) {
            kind = 6;
        } else if (code >= 500) {
            kind = 9;
        } else {
            kind = 11;
        }
        String retryAfter = response.headers.get("Retry-After");
        if (retryAfter == null) {
            retryAfter = null;
        }
        long retryDelay = 0L;
        // Only whole seconds are understood, e.g. "30" gives 30000 ms; other forms, or an overflow
        // caught by multiplyExact, leave 0.
        if (retryAfter != null) {
            try {
                retryDelay = Math.multiplyExact(Long.parseLong(retryAfter.trim()), 1000L);
            } catch (Exception ignored) {
            }
        }
        String message = Strings.concat("Dropbox request failed with HTTP ", code);
        return new CodedIOException(kind, retryDelay, message, null);
    }

    /**
     * A null object, a missing key or a value whose conversion throws all yield false.
     */
    public static boolean isTrue(JsonObject object, String name) {
        try {
            if (object == null || !object.has(name)) {
                return false;
            }
            return object.get(name).getAsBoolean();
        } catch (RuntimeException exception) {
            return false;
        }
    }

    /**
     * Returns a new empty object when the key is missing or holds a non-object, so callers can
     * read fields without null checks; object itself must not be null.
     */
    public static JsonObject getObjectOrEmpty(JsonObject object, String name) {
        Map data = object.asMap();
        if (data.containsKey(name)) {
            JsonElement value = object.get(name);
            if (value instanceof JsonObject) {
                return object.getAsJsonObject(name);
            }
        }
        return new JsonObject();
    }

    /**
     * Same rule as getObjectOrEmpty, for arrays.
     */
    public static JsonArray getArrayOrEmpty(JsonObject object, String name) {
        Map data = object.asMap();
        if (data.containsKey(name)) {
            JsonElement value = object.get(name);
            if (value instanceof JsonArray) {
                return (JsonArray) data.get(name);
            }
        }
        return new JsonArray();
    }

    /**
     * A null object, a missing key, JSON null or a value that cannot be read as a string, such as
     * an object, all give ""; numbers and booleans come back as text.
     */
    public static String optString(JsonObject object, String name) {
        try {
            if (object == null || !object.has(name)) {
                return "";
            }
            JsonElement value = object.get(name);
            if (value instanceof JsonNull) {
                return "";
            }
            return object.get(name).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * An empty string counts as missing and throws an internal error (kind 11) that names the
     * field.
     */
    public static String requireString(JsonObject object, String name) {
        String value = optString(object, name);
        if (value.isEmpty()) {
            throw sneakyThrow(internalError("Dropbox response is missing ".concat(name)));
        }
        return value;
    }

    public static String childPath(CloudItem parent, String desiredName) {
        // The parent must be a folder; names that are empty, "." or "..", or contain /, backslash
        // or NUL are rejected, which keeps the result one level below the parent. Invalid input is
        // logged and yields null.
        if (parent == null || !parent.isFolder()) {
            Log2.log("Dropbox folder is required");
            return null;
        } else if (desiredName == null || desiredName.isEmpty() || ".".equals(desiredName) || "..".equals(desiredName) || desiredName.indexOf('/') >= 0 || desiredName.indexOf('\\') >= 0 || desiredName.indexOf(0) >= 0) {
            Log2.log("Invalid Dropbox child name");
            return null;
        } else {
            String path = parent.path;
            String base;
            if (path.isEmpty()) {
                base = "";
            } else {
                base = path;
            }
            return StringUtil.join(base, "/", desiredName);
        }
    }

    /**
     * allowExisting picks "overwrite", otherwise "add"; autorename is off, so a name clash is not
     * resolved by renaming.
     */
    public static JsonObject buildCommitArgs(String path, boolean allowExisting) {
        JsonObject arguments = new JsonObject();
        arguments.addProperty("path", path);
        String mode;
        if (allowExisting) {
            mode = "overwrite";
        } else {
            mode = "add";
        }
        arguments.addProperty("mode", mode);
        arguments.addProperty("autorename", false);
        arguments.addProperty("mute", false);
        arguments.addProperty("strict_conflict", true);
        return arguments;
    }

    /**
     * The offset is where this request's bytes begin within the session.
     */
    public static JsonObject buildCursorArgs(DropboxUploadCursor cursor) {
        JsonObject arguments = new JsonObject();
        arguments.addProperty("session_id", cursor.sessionUri);
        Long offset = cursor.offset;
        arguments.add("offset", new JsonPrimitive(offset));
        return arguments;
    }

    /**
     * Any status outside 200–299 becomes a CodedIOException built by errorFromResponse.
     */
    public static void checkSuccess(Response response) {
        int code = response.code;
        if (code < 200 || code >= 300) {
            throw sneakyThrow(errorFromResponse(response));
        }
    }

    /**
     * Parses path relative to baseUrl, e.g. the api host plus "2/users/get_current_account"; a
     * parse failure is logged and yields null.
     */
    public static HttpUrl buildUrl(HttpUrl baseUrl, String path) {
        HttpUrlBuilder builder;
        try {
            builder = new HttpUrlBuilder();
            builder.parse(baseUrl, path);
        } catch (IllegalArgumentException ignored) {
            builder = null;
        }
        HttpUrl url;
        if (builder != null) {
            url = builder.build();
        } else {
            url = null;
        }
        if (url != null) {
            return url;
        }
        Log2.log("Invalid Dropbox route");
        return null;
    }

    // Searches the error body, up to eight levels deep, for a numeric "correct_offset".
    public static long findCorrectOffset(JsonElement value, int depth) {
        if (value == null || depth > 8) {
            return -1L;
        }
        if (value instanceof JsonObject) {
            JsonObject object = value.getAsJsonObject();
            JsonElement correct = object.get("correct_offset");
            // Checked before descending, so a shallower correct_offset wins over deeper ones; a
            // non-numeric value is skipped and the search continues into children, returning -1
            // when nothing is found.
            if (correct instanceof JsonPrimitive && ((JsonPrimitive) correct).isNumber()) {
                try {
                    return correct.getAsLong();
                } catch (RuntimeException ignored) {
                }
            }
            Iterator iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                JsonElement child = (JsonElement) ((Map.Entry) iterator.next()).getValue();
                long offset = findCorrectOffset(child, depth + 1);
                if (offset >= 0) {
                    return offset;
                }
            }
        } else if (value instanceof JsonArray) {
            List elements = ((JsonArray) value).asList();
            int size = elements.size();
            for (int index = 0; index < size; index++) {
                JsonElement child = (JsonElement) elements.get(index);
                long offset = findCorrectOffset(child, depth + 1);
                if (offset >= 0) {
                    return offset;
                }
            }
        }
        return -1L;
    }

    public static void checkItemId(String itemId) {
        if (itemId == null || itemId.isEmpty() || "dropbox:root".equals(itemId)) {
            Log2.log("Dropbox item ID is invalid");
        }
    }

    // Escapes every non-printable-ASCII character so the JSON can be sent in an HTTP header.
    public static String toAsciiJson(JsonObject object) {
        String json = object.toString();
        StringBuilder builder = new StringBuilder(json.length());
        for (int index = 0; index < json.length(); index++) {
            char value = json.charAt(index);
            if (value < ' ' || value > '~') {
                builder.append(String.format(Locale.ROOT, "\\u%04x", Integer.valueOf(value)));
            } else {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * Uses kind 11, the same kind errorFromResponse gives unmapped statuses, with no retry delay.
     */
    public static CodedIOException internalError(String message) {
        return new CodedIOException(11, 0L, message, null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
