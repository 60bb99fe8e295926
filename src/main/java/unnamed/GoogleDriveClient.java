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
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;

public final class GoogleDriveClient implements Closeable {

    public static final MediaType JSON_MEDIA_TYPE;

    public static final MediaType OCTET_STREAM_MEDIA_TYPE;

    private static final String FILE_FIELDS =
        "id,name,mimeType,parents,size,modifiedTime,md5Checksum,webViewLink,isAppAuthorized,capabilities(canDownload,canListChildren,canEdit,canAddChildren,canCopy,canMoveItemWithinDrive,canRename,canTrash),shortcutDetails(targetId,targetMimeType)";

    public final ApiHttpClient httpClient;

    public final ApiHttpClient uploadClient;

    public final TokenProvider tokenProvider;

    public final HttpUrl apiUrl;

    public final HttpUrl uploadUrl;

    public final ServiceConnectionHelper retryPolicy;

    public GoogleDriveClient(TokenProvider tokenProvider) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(12);
        dispatcher.setMaxRequestsPerHost(6);
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.dispatcher = dispatcher;
        builder.retryOnConnectionFailure = false;
        builder.setConnectTimeout(20L);
        builder.setReadTimeout(60L);
        builder.setWriteTimeout(60L);
        ApiHttpClient client = new ApiHttpClient(builder);
        HttpUrlBuilder apiUrlBuilder = new HttpUrlBuilder();
        apiUrlBuilder.parse(null, "https://www.googleapis.com/drive/v3/");
        HttpUrl apiUrl = apiUrlBuilder.build();
        HttpUrlBuilder uploadUrlBuilder = new HttpUrlBuilder();
        uploadUrlBuilder.parse(null, "https://www.googleapis.com/upload/drive/v3/");
        HttpUrl uploadUrl = uploadUrlBuilder.build();
        ServiceConnectionHelper retryPolicy = new ServiceConnectionHelper(7);
        httpClient = client;
        // Upload sessions must not follow redirects.
        ApiHttpClientBuilder uploadBuilder = httpClient.newBuilder();
        uploadBuilder.followRedirects = false;
        uploadBuilder.followSslRedirects = false;
        uploadClient = new ApiHttpClient(uploadBuilder);
        this.tokenProvider = tokenProvider;
        this.apiUrl = apiUrl;
        this.uploadUrl = uploadUrl;
        this.retryPolicy = retryPolicy;
    }

    public final CloudItem getFile(String id) {
        requireItemId(id);
        HttpUrlBuilder url = buildFilesUrl(id).newBuilder();
        url.addQueryParameter("fields", FILE_FIELDS);
        return parseFile(json(url.build()), "");
    }

    public final ThumbnailLoader2 listChildren(CloudItem folder, String childToken, int pageSize) {
        requireFolder(folder);
        return
            listFiles(
            "'" + escapeQuery(folder.id) + "' in parents and trashed = false",
            pageSize,
            childToken
        );
    }

    public final CloudItem createFolder(CloudItem parent, String name) {
        requireFolder(parent);
        JsonObject body = new JsonObject();
        requireChildName(name);
        body.addProperty("name", name);
        body.addProperty("mimeType", "application/vnd.google-apps.folder");
        String parentId = parent.id;
        JsonArray parents = new JsonArray();
        JsonElement parentValue = parentId == null ? JsonNull.INSTANCE : new JsonPrimitive(parentId);
        parents.add(parentValue);
        body.add("parents", parents);
        RequestBuilder request = new RequestBuilder();
        HttpUrlBuilder url = apiUrl.newBuilder();
        url.addPathSegments("files");
        url = url.build().newBuilder();
        url.addQueryParameter("supportsAllDrives", "true");
        url.addQueryParameter("fields", FILE_FIELDS);
        request.url = url.build();
        request.method("POST", RequestBody.create(body.toString(), JSON_MEDIA_TYPE));
        return executeForFile(new Request(request), parentId);
    }

    public final CloudItem copyFile(CloudItem source, CloudItem destinationParent, String name) {
        requireItem(source);
        requireFolder(destinationParent);
        JsonObject body = new JsonObject();
        requireChildName(name);
        body.addProperty("name", name);
        String parentId = destinationParent.id;
        JsonArray parents = new JsonArray();
        JsonElement parentValue = parentId == null ? JsonNull.INSTANCE : new JsonPrimitive(parentId);
        parents.add(parentValue);
        body.add("parents", parents);
        HttpUrlBuilder url = buildFilesUrl(source.id).newBuilder();
        url.addPathSegment("copy");
        url.addQueryParameter("fields", FILE_FIELDS);
        RequestBuilder request = new RequestBuilder();
        request.url = url.build();
        request.method("POST", RequestBody.create(body.toString(), JSON_MEDIA_TYPE));
        return executeForFile(new Request(request), parentId);
    }

    public final void trashFile(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("trashed", Boolean.TRUE);
        RequestBuilder request = new RequestBuilder();
        requireItemId(id);
        HttpUrlBuilder url = buildFilesUrl(id).newBuilder();
        url.addQueryParameter("fields", "id,trashed");
        request.url = url.build();
        request.method("PATCH", RequestBody.create(body.toString(), JSON_MEDIA_TYPE));
        Response response = execute(new Request(request));
        try  {
            checkResponse(response);
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
    }

    public final DownloadStream openDownload(long offset, String id) {
        try {
            if (offset < 0L) {
                Log2.log("Invalid Google Drive byte range");
                return null;
            }
            requireItemId(id);
            HttpUrlBuilder url = buildFilesUrl(id).newBuilder();
            url.addQueryParameter("alt", "media");
            RequestBuilder request = new RequestBuilder();
            request.url = url.build();
            request.get();
            if (offset > 0L) {
                request.header("Range", "bytes=" + offset + "-" + String.valueOf(""));
            }
            Response response = execute(new Request(request));
            Headers headers = response.headers;
            int code = response.code;
            if (code != 200 && code != 206) {
                CodedIOException error = toHttpError(response);
                response.close();
                throw error;
            }
            ContentBody body = response.body;
            if (body == null) {
                response.close();
                throw newError("Google Drive download has no body");
            }
            boolean rangeApplied = code == 206;
            if (rangeApplied) {
                String contentRange = headers.get("Content-Range");
                if (contentRange == null || !contentRange.startsWith("bytes ")) {
                    response.close();
                    throw newError("Google Drive content range is missing");
                }
                try {
                    int slash = contentRange.indexOf('-', 6);
                    int total = contentRange.indexOf('/', slash + 1);
                    long rangeStart = Long.parseLong(contentRange.substring(6, slash));
                    if (rangeStart != offset || Long.parseLong(contentRange.substring(total + 1)) < 0L) {
                        throw new NumberFormatException();
                    }
                } catch (RuntimeException e) {
                    response.close();
                    throw newError("Google Drive content range is malformed");
                }
            } else {
                Math.max(0L, body.contentLength());
            }
            headers.get("ETag");
            return
                new DownloadStream(
                    response,
                    body,
                    rangeApplied
                );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ThumbnailLoader2 queryUploadStatus(UploadSession session) {
        long size = session.size;
        RequestBuilder request = new RequestBuilder();
        HttpUrl sessionUrl = request.url = session.url;
        request.header("Content-Range", "bytes */" + size);
        request.method("PUT", RequestBody.create(new byte[0], null));
        Request call = withAuthorization(new Request(request), false);
        Response response = executeWithRetry(uploadClient, call);
        ThumbnailLoader2 result;
        try  {
            if (response.code == 308) {
                String range = response.headers.get("Range");
                long offset = parseUploadOffset(size, range);
                result = new ThumbnailLoader2(new UploadSession(sessionUrl, session.parentId, offset, session.size), null);
            } else {
                checkResponse(response);
                CloudItem completed =
                    parseFile(
                    GeneralUtils.readJsonObjectResponse(response, "Google Drive"),
                    session.parentId
                );
                result = new ThumbnailLoader2((UploadSession) null, completed);
            }
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        return result;
    }

    public final UploadSession startResumableUpload(String parentId, boolean parentsRequired, String name, String mimeType, long size, String existingId) {
        requireChildName(name);
        if (size < 0L) {
            Log2.log("Google Drive upload length is invalid");
            return null;
        }
        boolean replace = existingId != null && !existingId.isEmpty();
        HttpUrlBuilder url;
        if (replace) {
            url = uploadUrl.newBuilder();
            url.addPathSegments("files");
            url = url.build().newBuilder();
            url.addPathSegment(existingId);
        } else {
            url = uploadUrl.newBuilder();
            url.addPathSegments("files");
            url = url.build().newBuilder();
        }
        url.addQueryParameter("uploadType", "resumable");
        url.addQueryParameter("fields", FILE_FIELDS);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", name);
        if (!replace && parentsRequired) {
            JsonArray parents = new JsonArray();
            JsonElement parentValue = parentId == null ? JsonNull.INSTANCE : new JsonPrimitive(parentId);
            parents.add(parentValue);
            metadata.add("parents", parents);
        }
        RequestBuilder request = new RequestBuilder();
        request.url = url.build();
        request.header("X-Upload-Content-Type", mimeType == null || mimeType.trim().isEmpty() ? OCTET_STREAM_MEDIA_TYPE.mediaType : mimeType);
        request.header("X-Upload-Content-Length", Long.toString(size));
        RequestBody content = RequestBody.create(metadata.toString(), JSON_MEDIA_TYPE);
        if (replace) {
            request.method("PATCH", content);
        } else {
            request.method("POST", content);
        }
        Response response = execute(new Request(request));
        UploadSession session;
        try  {
            checkResponse(response);
            HttpUrl uploadUrl =
                parseSessionUri(response.headers.get("Location"));
            session = new UploadSession(uploadUrl, parentId, 0L, size);
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        return session;
    }

    public final ThumbnailLoader2 uploadChunk(UploadSession session, FileInputStream input, long length, String mimeType) throws CodedIOException {
        HttpUrl sessionUrl = session.url;
        long size = session.size;
        long offset = session.offset;
        if (length < 0L || offset + length > size) {
            Log2.log("Google Drive upload chunk is invalid");
            return null;
        }
        if (offset + length != size &&
            (length == 0L || length % 262144L != 0L)) {
            Log2.log("Google Drive chunk must be a 256 KiB multiple");
            return null;
        }
        String contentRange = size == 0L
            ? "bytes */0"
            : "bytes " + offset + "-" + (offset + length - 1L) + "/" + size;
        RequestBuilder request = new RequestBuilder();
        request.url = sessionUrl;
        request.header("Content-Range", contentRange);
        request.method("PUT",
                                  new StreamRequestBody(
                                      input,
                                      length,
                                      mimeType == null || mimeType.trim().isEmpty() ? OCTET_STREAM_MEDIA_TYPE.mediaType : mimeType
                                  ));
        Request call = withAuthorization(new Request(request), false);
        Response response = executeWithRetry(uploadClient, call);
        ThumbnailLoader2 result;
        try  {
            if (response.code == 308) {
                String range = response.headers.get("Range");
                long nextOffset = parseUploadOffset(size, range);
                if (nextOffset < offset || nextOffset > offset + length) {
                    throw newError("Google Drive returned an invalid upload offset");
                }
                result = new ThumbnailLoader2(new UploadSession(sessionUrl, session.parentId, nextOffset, session.size), null);
            } else {
                checkResponse(response);
                result = new ThumbnailLoader2((UploadSession) null, parseFile(GeneralUtils.readJsonObjectResponse(response, "Google Drive"), session.parentId));
            }
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        return result;
    }

    public final CloudAccount getAccount() {
        HttpUrlBuilder url = apiUrl.newBuilder();
        url.addPathSegments("about");
        url = url.build().newBuilder();
        url.addQueryParameter("fields", "user(displayName,emailAddress,permissionId)");
        JsonObject user = getObject(json(url.build()), "user");
        String accountId = getRequiredString(user, "permissionId");
        String displayName = getOptionalString(user, "displayName");
        String email = getOptionalString(user, "emailAddress");
        CloudAccount account = new CloudAccount();
        if (accountId.isEmpty()) {
            Log2.log("Google Drive account ID is missing");
            throw null;
        }
        account.id = accountId;
        account.displayName = displayName == null ? "" : displayName;
        account.email = email == null ? "" : email;
        return account;
    }

    @Override
    public final void close() {
        ApiHttpClient client = httpClient;
        Dispatcher dispatcher = client.dispatcher;
        dispatcher.cancelAll();
        client.connectionPool.evictAll();
        dispatcher.executorService().shutdown();
    }

    public final Request withAuthorization(Request call, boolean retry) {
        try {
            HttpUrl url = (HttpUrl) call.url;
            if (!sameOrigin(url, apiUrl) && !sameOrigin(url, uploadUrl)) {
                throw newError("Refused to send a Google Drive token outside configured origins");
            }
            String token;
            try {
                if (false) {
                    throw (CodedIOException) null;
                }
                token = tokenProvider.getAccessToken(retry);
            } catch (CodedIOException e) {
                throw e;
            } catch (Exception e2) {
                TypedFunction.throwWrapped(1, "Google Drive access token is unavailable", e2);
                return null;
            }
            if (token != null && !token.isEmpty()) {
                RequestBuilder request = call.newBuilder();
                request.header("Authorization", "Bearer " + token);
                return new Request(request);
            }
            TypedFunction.throwWrapped(1, "Google Drive access token is unavailable", null);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final HttpUrl buildFilesUrl(String id) {
        HttpUrlBuilder url = apiUrl.newBuilder();
        url.addPathSegments("files");
        url = url.build().newBuilder();
        url.addPathSegment(id);
        url.addQueryParameter("supportsAllDrives", "true");
        return url.build();
    }

    public final JsonObject json(HttpUrl url) {
        RequestBuilder request = new RequestBuilder();
        request.url = url;
        request.get();
        Response response = execute(new Request(request));
        JsonObject result;
        try  {
            checkResponse(response);
            result = GeneralUtils.readJsonObjectResponse(response, "Google Drive");
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        return result;
    }

    public final ThumbnailLoader2 listFiles(String query, int pageSize, String childToken) {
        HttpUrlBuilder builder = apiUrl.newBuilder();
        builder.addPathSegments("files");
        builder = builder.build().newBuilder();
        builder.addQueryParameter("q", query);
        builder.addQueryParameter("spaces", "drive");
        builder.addQueryParameter("supportsAllDrives", "true");
        builder.addQueryParameter("includeItemsFromAllDrives", "true");
        builder.addQueryParameter("pageSize", Integer.toString(Math.max(1, Math.min(1000, pageSize))));
        builder.addQueryParameter("fields", "nextPageToken,files(" + FILE_FIELDS + ")");
        if (!childToken.isEmpty()) {
            builder.addQueryParameter("pageToken", childToken);
        }
        JsonObject response = json(builder.build());
        ArrayList<CloudItem> result = new ArrayList<>();
        for (Object item : getArray(response, "files")) {
            JsonElement element = (JsonElement) item;
            if (element != null &&
                ((element instanceof JsonObject) ? 1 : 0) != 0) {
                result.add(
                    parseFile(element.getAsJsonObject(), "")
                );
            }
        }
        return
            new ThumbnailLoader2(getOptionalString(response, "nextPageToken"), result);
    }

    public final CloudItem executeForFile(Request call, String parentId) {
        Response response = execute(call);
        CloudItem item;
        try  {
            checkResponse(response);
            item = parseFile(GeneralUtils.readJsonObjectResponse(response, "Google Drive"), parentId);
        } catch (Throwable th) {
            try  {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        return item;
    }

    public final Response execute(Request call) {
        Request authorized = withAuthorization(call, false);
        ApiHttpClient client = httpClient;
        Response response = executeWithRetry(client, authorized);
        if (response.code != 401) {
            return response;
        }
        response.close();
        return executeWithRetry(client, withAuthorization(call, true));
    }

    public final Response executeWithRetry(ApiHttpClient client, Request call) {
        int retries = 0;
        long totalDelay = 0L;
        while (true) {
            Response response;
            try  {
                if (false) {
                    throw (IOException) null;
                }
                response = new HttpCall(client, call).execute();
            } catch (IOException e) {
                TypedFunction.throwWrapped(10, "Google Drive network request failed", e);
                return null;
            }
            CodedIOException error = response.code >= 400 && response.code != 401
                ? toHttpError(response)
                : null;
            boolean retry = error != null && error.errorCode == 6;
            if (!retry) {
                if (error != null) {
                    response.close();
                    throw sneakyThrow(error);
                }
                return response;
            }
            // A one-shot body cannot be sent again.
            RequestBody body = (RequestBody) call.body;
            if (body != null && body.isOneShot()) {
                response.close();
                throw sneakyThrow(error);
            }
            long delay = retryPolicy.computeRetryDelay(error, retries, totalDelay);
            if (delay < 0L) {
                response.close();
                throw sneakyThrow(error);
            } else {
                response.close();
                totalDelay += delay;
                retries++;
            }
        }
    }

    public static void requireItem(CloudItem item) {
        if (item.id.isEmpty()) {
            Log2.log("Google Drive item is invalid");
        }
    }

    public static void requireItemId(String id) {
        if (id == null || id.isEmpty()) {
            Log2.log("Google Drive item ID is invalid");
        }
    }

    public static void requireFolder(CloudItem item) {
        if (!item.isFolder()) {
            Log2.log("Google Drive folder is required");
        }
    }

    public static void requireChildName(String name) {
        if (!(name == null || name.isEmpty() ||
            ".".equals(name) || "..".equals(name) ||
            name.indexOf('/') >= 0) && name.indexOf('\u0000') < 0) {
            return;
        }
        Log2.log("Invalid Google Drive child name");
    }

    public static boolean sameOrigin(HttpUrl left, HttpUrl right) {
        return left.scheme.equals(right.scheme) && left.host.equals(right.host) && left.port == right.port;
    }

    public static void checkResponse(Response response) {
        try {
            int status = response.code;
            if (status < 200 || status >= 300) {
                throw toHttpError(response);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CloudItem parseFile(JsonObject json, String parentId) {
        String parent;
        String mimeType = getRequiredString(json, "mimeType");
        int kind = "application/vnd.google-apps.folder".equals(mimeType) ? 2
            : "application/vnd.google-apps.shortcut".equals(mimeType) ? 3
            : mimeType.startsWith("application/vnd.google-apps.") ? 4 : 1;
        JsonArray parents = getArray(json, "parents");
        if (!parents.isEmpty()) {
            parent = ((JsonElement) parents.get(0)).getAsString();
        } else {
            parent = parentId != null ? parentId : "";
        }
        JsonObject capabilities = getObject(json, "capabilities");
        CloudPermissions permissions;
        permissions =
            new CloudPermissions(
                getBooleanFlag(capabilities, "canDownload"),
                getBooleanFlag(capabilities, "canListChildren"),
                getBooleanFlag(capabilities, "canEdit"),
                getBooleanFlag(capabilities, "canAddChildren"),
                getBooleanFlag(capabilities, "canCopy"),
                getBooleanFlag(capabilities, "canMoveItemWithinDrive"),
                getBooleanFlag(capabilities, "canRename"),
                getBooleanFlag(capabilities, "canTrash"),
                getBooleanFlag(json, "isAppAuthorized")
            );
        String id = getRequiredString(json, "id");
        String name = getRequiredString(json, "name");

        long size;
        try {
            size = json.has("size") ? json.get("size").getAsLong() : 0L;
        } catch (RuntimeException e) {
            size = 0L;
        }
        long modifiedMillis;
        String modifiedTime = getOptionalString(json, "modifiedTime");
        try {
            modifiedMillis = modifiedTime.isEmpty() ? 0L
                : Instant.parse(modifiedTime).toEpochMilli();
        } catch (DateTimeParseException e3) {
            modifiedMillis = 0L;
        }
        String md5 = getOptionalString(json, "md5Checksum");
        String webViewUrl = getOptionalString(json, "webViewLink");
        return
            new CloudItem(
                id,
                parent,
                name,
                "",
                kind,
                size,
                modifiedMillis,
                mimeType,
                md5,
                webViewUrl,
                permissions
            );
    }

    public static String getOptionalString(JsonObject json, String key) {
        try {
            if (json == null || !json.has(key) || json.get(key) instanceof JsonNull) {
                return "";
            }
            return json.get(key).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getRequiredString(JsonObject json, String key) {
        try {
            String value = getOptionalString(json, key);
            if (value.isEmpty()) {
                throw newError("Google Drive response is missing " + key);
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean getBooleanFlag(JsonObject json, String key) {
        try {
            return json != null && json.has(key) && json.get(key).getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static JsonObject getObject(JsonObject json, String key) {
        return
            json.has(key) && json.get(key) instanceof JsonObject
                ? json.getAsJsonObject(key)
                : new JsonObject();
    }

    public static JsonArray getArray(JsonObject json, String key) {
        return
            json != null &&
            json.has(key) &&
            json.get(key) instanceof JsonArray ? (JsonArray) json.get(key) : new JsonArray();
    }

    public static String escapeQuery(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static boolean isGoogleDocsType(String mimeType) {
        return
            "application/vnd.google-apps.document".equals(mimeType) ||
            "application/vnd.google-apps.spreadsheet".equals(mimeType) ||
            "application/vnd.google-apps.presentation".equals(mimeType) ||
            "application/vnd.google-apps.drawing".equals(mimeType);
    }

    public final HttpUrl parseSessionUri(String uri) {
        try {
            HttpUrl url = null;
            if (uri != null) {
                try {
                    HttpUrlBuilder builder = new HttpUrlBuilder();
                    builder.parse(null, uri);
                    url = builder.build();
                } catch (IllegalArgumentException e) {
                    throw newError("Google Drive returned an invalid upload session");
                }
            }
            if (url == null || !sameOrigin(url, uploadUrl)) {
                throw newError("Google Drive returned an invalid upload session");
            }
            return url;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static long parseUploadOffset(long size, String range) {
        try {
            if (range == null || range.isEmpty()) {
                return 0L;
            }
            int dash = range.lastIndexOf('-');
            if (dash < 0 || dash + 1 >= range.length()) {
                throw newError("Google Drive upload range is malformed");
            }
            try {
                long committed = Long.parseLong(range.substring(dash + 1).trim());
                committed = Math.addExact(committed, 1L);
                if (committed > size) {
                    throw new NumberFormatException();
                } else {
                    return committed;
                }
            } catch (RuntimeException e) {
                throw newError("Google Drive upload range is malformed");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CodedIOException toHttpError(Response response) {
        int status = response.code;
        String body = "";
        ContentBody responseBody = response.body;
        if (responseBody != null) {
            try  {
                String jsonBody = response.requireBody().string();
                JsonArray errors = getArray(getObject(JsonParser.parseString(jsonBody).getAsJsonObject(), "error"), "errors");
                if (!errors.isEmpty() && errors.get(0) instanceof JsonObject) {
                    body = getOptionalString(((JsonElement) errors.get(0)).getAsJsonObject(), "reason");
                }
            } catch (Exception e) {
                body = "";
            }
        }
        int errorCode = status == 401 ? 1
            : body.contains("appNotAuthorizedToFile") ? 2
            : status == 404 ? 4
            : status == 409 ? 5
            : body.contains("exportSizeLimitExceeded") ? 8
            : status == 429 || body.contains("RateLimit") || body.contains("rateLimit") ? 6
            : body.contains("storageQuota") || body.contains("quotaExceeded") ? 7
            : status == 403 ? 3
            : status >= 500 ? 9 : 11;
        String retryAfterHeader = response.headers.get("Retry-After");
        long retryAfterMillis = 0L;
        if (retryAfterHeader != null) {
            try {
                retryAfterMillis = Math.multiplyExact(
                    Long.parseLong(retryAfterHeader.trim()), 1000L);
            } catch (Exception e2) {
                retryAfterMillis = 0L;
            }
        }
        return
            new CodedIOException(
            errorCode,
            retryAfterMillis,
            "Google Drive request failed with HTTP " + status,
            null
        );
    }

    public static CodedIOException newError(String message) {
        return new CodedIOException(11, 0L, message, null);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        MediaTypeCompanion companion = MediaType.Companion;
        JSON_MEDIA_TYPE = MiscUtils.parseMediaType("application/json; charset=utf-8");
        OCTET_STREAM_MEDIA_TYPE = MiscUtils.parseMediaType("application/octet-stream");
    }
}
