package unnamed;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;

public final class GoogleDriveClient implements Closeable {

    public static final j33 JSON_MEDIA_TYPE;

    public static final j33 OCTET_STREAM_MEDIA_TYPE;

    private static final String FILE_FIELDS =
        "id,name,mimeType,parents,size,modifiedTime,md5Checksum,webViewLink,isAppAuthorized,capabilities(canDownload,canListChildren,canEdit,canAddChildren,canCopy,canMoveItemWithinDrive,canRename,canTrash),shortcutDetails(targetId,targetMimeType)";

    public final ApiHttpClient httpClient;

    public final ApiHttpClient uploadClient;

    public final TokenProvider tokenProvider;

    public final i82 apiUrl;

    public final i82 uploadUrl;

    public final ServiceConnectionHelper retryPolicy;

    public GoogleDriveClient(TokenProvider tokenProvider) {
        CallDispatcher dispatcher = new CallDispatcher();
        dispatcher.d(12);
        dispatcher.e(6);
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.a = dispatcher;
        builder.f = false;
        builder.a(20L);
        builder.b(60L);
        builder.c(60L);
        ApiHttpClient client = new ApiHttpClient(builder);
        HttpUrlBuilder apiUrlBuilder = new HttpUrlBuilder();
        apiUrlBuilder.f(null, "https://www.googleapis.com/drive/v3/");
        i82 apiUrl = apiUrlBuilder.d();
        HttpUrlBuilder uploadUrlBuilder = new HttpUrlBuilder();
        uploadUrlBuilder.f(null, "https://www.googleapis.com/upload/drive/v3/");
        i82 uploadUrl = uploadUrlBuilder.d();
        ServiceConnectionHelper retryPolicy = new ServiceConnectionHelper(7);
        httpClient = client;
        // Upload sessions must not follow redirects.
        ApiHttpClientBuilder uploadBuilder = httpClient.a();
        uploadBuilder.i = false;
        uploadBuilder.j = false;
        uploadClient = new ApiHttpClient(uploadBuilder);
        this.tokenProvider = tokenProvider;
        this.apiUrl = apiUrl;
        this.uploadUrl = uploadUrl;
        this.retryPolicy = retryPolicy;
    }

    public final CloudItem getFile(String id) {
        requireItemId(id);
        HttpUrlBuilder url = buildFilesUrl(id).f();
        url.c("fields", FILE_FIELDS);
        return parseFile(json(url.d()), "");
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
        rg2 body = new rg2();
        requireChildName(name);
        body.g("name", name);
        body.g("mimeType", "application/vnd.google-apps.folder");
        String parentId = parent.id;
        kg2 parents = new kg2();
        og2 parentValue = parentId == null ? JsonNullValue.d : new JsonStringValue(parentId);
        parents.d.add(parentValue);
        body.e("parents", parents);
        m74 request = new m74();
        HttpUrlBuilder url = apiUrl.f();
        url.b("files");
        url = url.d().f();
        url.c("supportsAllDrives", "true");
        url.c("fields", FILE_FIELDS);
        request.a = url.d();
        request.c("POST", s74.c(body.toString(), JSON_MEDIA_TYPE));
        return executeForFile(new mw3(request), parentId);
    }

    public final CloudItem copyFile(CloudItem source, CloudItem destinationParent, String name) {
        requireItem(source);
        requireFolder(destinationParent);
        rg2 body = new rg2();
        requireChildName(name);
        body.g("name", name);
        String parentId = destinationParent.id;
        kg2 parents = new kg2();
        og2 parentValue = parentId == null ? JsonNullValue.d : new JsonStringValue(parentId);
        parents.d.add(parentValue);
        body.e("parents", parents);
        HttpUrlBuilder url = buildFilesUrl(source.id).f();
        url.a("copy");
        url.c("fields", FILE_FIELDS);
        m74 request = new m74();
        request.a = url.d();
        request.c("POST", s74.c(body.toString(), JSON_MEDIA_TYPE));
        return executeForFile(new mw3(request), parentId);
    }

    public final void trashFile(String id) {
        rg2 body = new rg2();
        body.f("trashed", Boolean.TRUE);
        m74 request = new m74();
        requireItemId(id);
        HttpUrlBuilder url = buildFilesUrl(id).f();
        url.c("fields", "id,trashed");
        request.a = url.d();
        request.c("PATCH", s74.c(body.toString(), JSON_MEDIA_TYPE));
        o94 response = execute(new mw3(request));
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
            HttpUrlBuilder url = buildFilesUrl(id).f();
            url.c("alt", "media");
            m74 request = new m74();
            request.a = url.d();
            request.a();
            if (offset > 0L) {
                request.b("Range", "bytes=" + offset + "-" + String.valueOf(""));
            }
            o94 response = execute(new mw3(request));
            l42 headers = response.p;
            int code = response.n;
            if (code != 200 && code != 206) {
                CodedIOException error = toHttpError(response);
                response.close();
                throw error;
            }
            r94 body = response.q;
            if (body == null) {
                response.close();
                throw newError("Google Drive download has no body");
            }
            boolean rangeApplied = code == 206;
            if (rangeApplied) {
                String contentRange = headers.a("Content-Range");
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
                Math.max(0L, body.k());
            }
            headers.a("ETag");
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

    public final UploadResult queryUploadStatus(UploadSession2 session) {
        long size = session.size;
        m74 request = new m74();
        i82 sessionUrl = request.a = session.url;
        request.b("Content-Range", "bytes */" + size);
        request.c("PUT", s74.d(new byte[0], null));
        mw3 call = withAuthorization(new mw3(request), false);
        o94 response = executeWithRetry(uploadClient, call);
        UploadResult result;
        try  {
            if (response.n == 308) {
                String range = response.p.a("Range");
                long offset = parseUploadOffset(size, range);
                result = new UploadResult(new UploadSession2(sessionUrl, session.parentId, offset, session.size), null);
            } else {
                checkResponse(response);
                CloudItem completed =
                    parseFile(
                    ResponseJson.readJsonObjectResponse(response, "Google Drive"),
                    session.parentId
                );
                result = new UploadResult(null, completed);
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

    public final UploadSession2 startResumableUpload(String parentId, boolean parentsRequired, String name, String mimeType, long size, String existingId) {
        requireChildName(name);
        if (size < 0L) {
            Log2.log("Google Drive upload length is invalid");
            return null;
        }
        boolean replace = existingId != null && !existingId.isEmpty();
        HttpUrlBuilder url;
        if (replace) {
            url = uploadUrl.f();
            url.b("files");
            url = url.d().f();
            url.a(existingId);
        } else {
            url = uploadUrl.f();
            url.b("files");
            url = url.d().f();
        }
        url.c("uploadType", "resumable");
        url.c("fields", FILE_FIELDS);
        rg2 metadata = new rg2();
        metadata.g("name", name);
        if (!replace && parentsRequired) {
            kg2 parents = new kg2();
            og2 parentValue = parentId == null ? JsonNullValue.d : new JsonStringValue(parentId);
            parents.d.add(parentValue);
            metadata.e("parents", parents);
        }
        m74 request = new m74();
        request.a = url.d();
        request.b("X-Upload-Content-Type", mimeType == null || mimeType.trim().isEmpty() ? OCTET_STREAM_MEDIA_TYPE.a : mimeType);
        request.b("X-Upload-Content-Length", Long.toString(size));
        ContentBody content = s74.c(metadata.toString(), JSON_MEDIA_TYPE);
        if (replace) {
            request.c("PATCH", content);
        } else {
            request.c("POST", content);
        }
        o94 response = execute(new mw3(request));
        UploadSession2 session;
        try  {
            checkResponse(response);
            i82 uploadUrl =
                parseSessionUri(response.p.a("Location"));
            session = new UploadSession2(uploadUrl, parentId, 0L, size);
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

    public final UploadResult uploadChunk(UploadSession2 session, FileInputStream input, long length, String mimeType) throws CodedIOException {
        i82 sessionUrl = session.url;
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
        m74 request = new m74();
        request.a = sessionUrl;
        request.b("Content-Range", contentRange);
        request.c("PUT",
                                  new ChunkRequestBody(
                                      input,
                                      length,
                                      mimeType == null || mimeType.trim().isEmpty() ? OCTET_STREAM_MEDIA_TYPE.a : mimeType
                                  ));
        mw3 call = withAuthorization(new mw3(request), false);
        o94 response = executeWithRetry(uploadClient, call);
        UploadResult result;
        try  {
            if (response.n == 308) {
                String range = response.p.a("Range");
                long nextOffset = parseUploadOffset(size, range);
                if (nextOffset < offset || nextOffset > offset + length) {
                    throw newError("Google Drive returned an invalid upload offset");
                }
                result = new UploadResult(new UploadSession2(sessionUrl, session.parentId, nextOffset, session.size), null);
            } else {
                checkResponse(response);
                result = new UploadResult(null, parseFile(ResponseJson.readJsonObjectResponse(response, "Google Drive"), session.parentId));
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
        HttpUrlBuilder url = apiUrl.f();
        url.b("about");
        url = url.d().f();
        url.c("fields", "user(displayName,emailAddress,permissionId)");
        rg2 user = getObject(json(url.d()), "user");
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
        CallDispatcher dispatcher = client.a;
        dispatcher.a();
        client.C.e();
        dispatcher.b().shutdown();
    }

    public final mw3 withAuthorization(mw3 call, boolean retry) {
        try {
            i82 url = (i82) call.c;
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
                CloudFailures.raise(1, "Google Drive access token is unavailable", e2);
                return null;
            }
            if (token != null && !token.isEmpty()) {
                m74 request = call.a();
                request.b("Authorization", "Bearer " + token);
                return new mw3(request);
            }
            CloudFailures.raise(1, "Google Drive access token is unavailable", null);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final i82 buildFilesUrl(String id) {
        HttpUrlBuilder url = apiUrl.f();
        url.b("files");
        url = url.d().f();
        url.a(id);
        url.c("supportsAllDrives", "true");
        return url.d();
    }

    public final rg2 json(i82 url) {
        m74 request = new m74();
        request.a = url;
        request.a();
        o94 response = execute(new mw3(request));
        rg2 result;
        try  {
            checkResponse(response);
            result = ResponseJson.readJsonObjectResponse(response, "Google Drive");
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
        HttpUrlBuilder builder = apiUrl.f();
        builder.b("files");
        builder = builder.d().f();
        builder.c("q", query);
        builder.c("spaces", "drive");
        builder.c("supportsAllDrives", "true");
        builder.c("includeItemsFromAllDrives", "true");
        builder.c("pageSize", Integer.toString(Math.max(1, Math.min(1000, pageSize))));
        builder.c("fields", "nextPageToken,files(" + FILE_FIELDS + ")");
        if (!childToken.isEmpty()) {
            builder.c("pageToken", childToken);
        }
        rg2 response = json(builder.d());
        ArrayList<CloudItem> result = new ArrayList<>();
        for (Object item : getArray(response, "files").d) {
            og2 element = (og2) item;
            if (element != null &&
                ((element instanceof rg2) ? 1 : 0) != 0) {
                result.add(
                    parseFile(element.b(), "")
                );
            }
        }
        return
            new ThumbnailLoader2(getOptionalString(response, "nextPageToken"), result);
    }

    public final CloudItem executeForFile(mw3 call, String parentId) {
        o94 response = execute(call);
        CloudItem item;
        try  {
            checkResponse(response);
            item = parseFile(ResponseJson.readJsonObjectResponse(response, "Google Drive"), parentId);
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

    public final o94 execute(mw3 call) {
        mw3 authorized = withAuthorization(call, false);
        ApiHttpClient client = httpClient;
        o94 response = executeWithRetry(client, authorized);
        if (response.n != 401) {
            return response;
        }
        response.close();
        return executeWithRetry(client, withAuthorization(call, true));
    }

    public final o94 executeWithRetry(ApiHttpClient client, mw3 call) {
        int retries = 0;
        long totalDelay = 0L;
        while (true) {
            o94 response;
            try  {
                if (false) {
                    throw (IOException) null;
                }
                response = new HttpCall(client, call).d();
            } catch (IOException e) {
                CloudFailures.raise(10, "Google Drive network request failed", e);
                return null;
            }
            CodedIOException error = response.n >= 300
                ? toHttpError(response)
                : null;
            boolean retry = error != null && error.errorCode == 6;
            if (!retry) {
                return response;
            }
            // A one-shot body cannot be sent again.
            s74 body = (s74) call.e;
            if (body != null && body.e()) {
                return response;
            }
            long delay = retryPolicy.computeRetryDelay(error, retries, totalDelay);
            if (delay < 0L) {
                return response;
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

    public static boolean sameOrigin(i82 left, i82 right) {
        return left.a.equals(right.a) && left.d.equals(right.d) && left.e == right.e;
    }

    public static void checkResponse(o94 response) {
        try {
            int status = response.n;
            if (status < 200 || status >= 300) {
                throw toHttpError(response);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static CloudItem parseFile(rg2 json, String parentId) {
        String parent;
        String mimeType = getRequiredString(json, "mimeType");
        int kind = "application/vnd.google-apps.folder".equals(mimeType) ? 2
            : "application/vnd.google-apps.shortcut".equals(mimeType) ? 3
            : mimeType.startsWith("application/vnd.google-apps.") ? 4 : 1;
        kg2 parents = getArray(json, "parents");
        if (!parents.d.isEmpty()) {
            parent = ((og2) parents.d.get(0)).d();
        } else {
            parent = parentId != null ? parentId : "";
        }
        rg2 capabilities = getObject(json, "capabilities");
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
            size = json.d.containsKey("size") ? json.h("size").c() : 0L;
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

    public static String getOptionalString(rg2 json, String key) {
        try {
            if (json == null || !json.d.containsKey(key) || json.h(key) instanceof JsonNullValue) {
                return "";
            }
            return json.h(key).d();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getRequiredString(rg2 json, String key) {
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

    public static boolean getBooleanFlag(rg2 json, String key) {
        try {
            return json != null && json.d.containsKey(key) && json.h(key).a();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static rg2 getObject(rg2 json, String key) {
        return
            json.d.containsKey(key) && json.h(key) instanceof rg2
                ? json.i(key)
                : new rg2();
    }

    public static kg2 getArray(rg2 json, String key) {
        return
            json != null &&
            json.d.containsKey(key) &&
            json.h(key) instanceof kg2 ? (kg2) json.d.get(key) : new kg2();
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

    public final i82 parseSessionUri(String uri) {
        try {
            i82 url = null;
            if (uri != null) {
                try {
                    HttpUrlBuilder builder = new HttpUrlBuilder();
                    builder.f(null, uri);
                    url = builder.d();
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

    public static CodedIOException toHttpError(o94 response) {
        int status = response.n;
        String body = "";
        r94 responseBody = response.q;
        if (responseBody != null) {
            try  {
                String jsonBody = response.k().n();
                kg2 errors = getArray(getObject(AppHelpers.parseJsonString(jsonBody).b(), "error"), "errors");
                if (!errors.d.isEmpty() && errors.d.get(0) instanceof rg2) {
                    body = getOptionalString(((og2) errors.d.get(0)).b(), "reason");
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
            : status == 429 || body.contains("RateLimit") ? 6
            : body.contains("storageQuota") || body.contains("quotaExceeded") ? 7
            : status == 403 ? 3
            : status >= 500 ? 9 : 11;
        String retryAfterHeader = response.p.a("Retry-After");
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
        MediaTypeHolder mediaTypeHolder = j33.c;
        JSON_MEDIA_TYPE = MiscUtils.parseMediaType("application/json; charset=utf-8");
        OCTET_STREAM_MEDIA_TYPE = MiscUtils.parseMediaType("application/octet-stream");
    }
}
