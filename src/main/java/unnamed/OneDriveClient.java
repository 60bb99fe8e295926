/*
 * Talks to the Microsoft Graph v1.0 API for one OneDrive account: it reads account and drive
 * metadata, pages through folder children, searches names over the drive's delta feed, reads,
 * deletes and uploads items, and streams downloads. Requests that need a bearer token go through
 * execute, which adds the token only for baseUrl's origin and retries once with a refreshed token
 * on a 401. fetchJson and executeForItem wrap execute and turn any non-2xx reply into a
 * CodedIOException through errorFromResponse and mapError. Preauthorized upload-session and
 * download URLs go through executeWithRedirects instead, which refuses an Authorization header and
 * follows checked redirects for GET and HEAD. Item JSON becomes CloudItem through parseItem, whose
 * IDs are length-prefixed drive IDs joined to item IDs, and callers pass those IDs back through
 * DriveItemId.parse to build item URLs.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Map;

/**
 * Closeable so callers can release the general client's dispatcher and connection pool with
 * try-with-resources.
 */
public final class OneDriveClient implements Closeable {
    /**
     * OCTET_STREAM_TYPE's mediaType string is the fallback when uploadFile gets no usable MIME
     * type, and it is the fixed type of every upload chunk.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaTypes.parseMediaType("application/json; charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaTypes.parseMediaType("application/octet-stream");
    /**
     * General client built in the constructor; close() cancels its calls, evicts its pooled
     * connections and shuts down its dispatcher's executor.
     */
    public final ApiHttpClient client;
    /**
     * Client every request in this class actually runs on, tokened or not; with redirect following
     * off, a 3xx comes back as a response to execute and executeWithRedirects.
     */
    public final ApiHttpClient transferClient;
    public final TokenProvider tokenProvider;
    /**
     * Graph root with a trailing slash; withAuthorization sends tokens only to its scheme, host
     * and port, and parseContinuationUrl also requires continuation paths to start with its path.
     */
    public final HttpUrl baseUrl;

    /**
     * Caps the dispatcher at 12 calls in flight overall and 6 per host and turns off automatic
     * retry on connection failure.
     */
    public OneDriveClient(TokenProvider tokenProvider) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(12);
        dispatcher.setMaxRequestsPerHost(6);
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.dispatcher = dispatcher;
        builder.retryOnConnectionFailure = false;
        builder.setConnectTimeout(20L);
        builder.setReadTimeout(60L);
        builder.setWriteTimeout(60L);
        ApiHttpClient httpClient = new ApiHttpClient(builder);
        HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
        urlBuilder.parse(null, "https://graph.microsoft.com/v1.0/");
        HttpUrl url = urlBuilder.build();
        // Construction never completes for a non-https base, so every later same-origin check
        // compares against an https origin.
        if (!Objects.equals(url.scheme, "https")) {
            Log2.fail("OneDrive client configuration is incomplete");
            throw null;
        }
        this.client = httpClient;
        ApiHttpClientBuilder transferBuilder = httpClient.newBuilder();
        // Redirects are followed manually so that every target can be checked.
        transferBuilder.followRedirects = false;
        transferBuilder.followSslRedirects = false;
        this.transferClient = new ApiHttpClient(transferBuilder);
        this.tokenProvider = tokenProvider;
        this.baseUrl = url;
    }

    @Override
    public final void close() {
        // Calls are cancelled first, then idle pooled connections are dropped, then the executor
        // is stopped so no queued work starts.
        ApiHttpClient httpClient = this.client;
        httpClient.dispatcher.cancelAll();
        httpClient.connectionPool.evictAll();
        httpClient.dispatcher.executorService().shutdown();
    }

    /**
     * Makes three tokened GETs in sequence: the signed-in user, the user's default drive for its
     * ID, then that drive's root item. The drive ID is passed to parseItem as the fallback, so the
     * root gets a drive-qualified ID even when its parentReference carries no drive ID.
     */
    public final SelectionController getAccountInfo() {
        HttpUrlBuilder meBuilder = this.baseUrl.newBuilder();
        meBuilder.addPathSegments("me");
        HttpUrlBuilder meQuery = meBuilder.build().newBuilder();
        meQuery.addQueryParameter("$select", "id,displayName,mail,userPrincipalName");
        JsonObject user = fetchJson(meQuery.build());
        HttpUrlBuilder driveBuilder = this.baseUrl.newBuilder();
        driveBuilder.addPathSegments("me/drive");
        HttpUrlBuilder driveQuery = driveBuilder.build().newBuilder();
        driveQuery.addQueryParameter("$select", "id,driveType");
        String driveId = requireString(fetchJson(driveQuery.build()), "id");
        HttpUrlBuilder rootBuilder = buildDriveUrl(driveId).newBuilder();
        rootBuilder.addPathSegment("root");
        rootBuilder.addQueryParameter("$select", "id,name,size,lastModifiedDateTime,file,folder,parentReference,eTag,cTag,webUrl,remoteItem,package");
        JsonObject root = fetchJson(rootBuilder.build());
        // The root has no caller-known parent, so its parentId is empty unless parentReference
        // supplies an id.
        CloudItem rootItem = parseItem(root, driveId, "");
        String mail = getString(user, "mail");
        String userId = requireString(user, "id");
        String displayName = getString(user, "displayName");
        // Accounts with an empty mail field fall back to userPrincipalName, so the sign-in name is
        // shown instead.
        if (mail.isEmpty()) {
            mail = getString(user, "userPrincipalName");
        }
        SelectionController account = new SelectionController();
        // Fails when the user ID is empty or when isFolder rejects the parsed root.
        if (userId.isEmpty() || !rootItem.isFolder()) {
            Log2.fail("OneDrive account metadata is incomplete");
            throw null;
        }
        // Field names are used as they stand: viewController gets the display name, pendingModels
        // the mail or principal name, activity the root item; null values become empty strings.
        account.viewController = displayName != null ? displayName : "";
        account.pendingModels = mail != null ? mail : "";
        account.activity = rootItem;
        return account;
    }

    /**
     * Returns one page whose store holds the parsed CloudItems and whose state holds the raw next
     * link, empty on the last page. An empty continuation starts at the folder's children
     * endpoint; a non-empty one must be a link returned earlier and is re-validated against
     * baseUrl. The folder's drive ID is the fallback for items whose parentReference lacks one.
     */
    public final ThumbnailLoader2 listChildren(CloudItem folder, String continuation, int pageSize) throws CodedIOException {
        checkFolder(folder);
        DriveItemId itemId = DriveItemId.parse(folder.id);
        HttpUrl pageUrl;
        if (continuation.isEmpty()) {
            HttpUrlBuilder builder = buildItemsUrl(itemId).newBuilder();
            builder.addPathSegment("children");
            builder.addQueryParameter("$select", "id,name,size,lastModifiedDateTime,file,folder,parentReference,eTag,cTag,webUrl,remoteItem,package");
            // pageSize is clamped to 1..200: 0 or a negative value becomes 1, 500 becomes 200.
            builder.addQueryParameter("$top", Integer.toString(Math.max(1, Math.min(200, pageSize))));
            pageUrl = builder.build();
        } else {
            pageUrl = parseContinuationUrl(continuation);
        }
        JsonObject page = fetchJson(pageUrl);
        String driveId = itemId.driveId;
        ArrayList items = new ArrayList();
        List values = getArray(page, "value").asList();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            JsonElement element = (JsonElement) values.get(i);
            // Non-object array entries are skipped rather than failing the page.
            if (element != null && (element instanceof JsonObject)) {
                items.add(parseItem(element.getAsJsonObject(), driveId, ""));
            }
        }
        String nextLink = getString(page, "@odata.nextLink");
        // The next link is validated now so a bad one fails this call, but the raw string is what
        // is handed back and it is parsed again when the caller passes it in.
        if (!nextLink.isEmpty()) {
            parseContinuationUrl(nextLink);
        }
        return new ThumbnailLoader2(nextLink, items);
    }

    /**
     * Scans pages of 200 children for an exact, case-sensitive name match and returns the first
     * hit, or null once the last page is read. At most 1000 pages are read, and a continuation
     * seen before aborts the scan, so a server that loops its links cannot keep this running.
     * Checked errors from listChildren escape unchecked through rethrowUnchecked.
     */
    public final CloudItem findChild(CloudItem folder, String name) {
        try {
            checkFolder(folder);
            checkChildName(name);
            HashSet seen = new HashSet();
            String continuation = "";
            for (int page = 0; page < 1000; page++) {
                ThumbnailLoader2 pageList = listChildren(folder, continuation, 200);
                List list = (List) pageList.store;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CloudItem child = (CloudItem) list.get(i);
                    if (name.equals(child.name)) {
                        return child;
                    }
                }
                continuation = (String) pageList.state;
                if (continuation.isEmpty()) {
                    return null;
                }
                // seen holds every continuation followed so far; add returns false on a repeat.
                if (!seen.add(continuation)) {
                    throw createError("OneDrive pagination repeated a continuation URL");
                }
            }
            throw createError("OneDrive child lookup exceeded the pagination limit");
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Searches names over the delta feed of the whole drive; of driveItemId only the drive part is
     * used, so matches can come from any folder. Each page is filtered locally: entries with a
     * deleted object are dropped and names must contain the query, compared in lowercase under
     * Locale.ROOT. Pages without a match are skipped internally, so a call returns as soon as a
     * page has a match or the feed ends.
     */
    public final ThumbnailLoader2 searchChildren(DriveItemId driveItemId, String query, String continuation) throws CodedIOException {
        HttpUrl pageUrl;
        String driveId = driveItemId.driveId;
        if (continuation.isEmpty()) {
            HttpUrlBuilder builder = buildDriveUrl(driveId).newBuilder();
            builder.addPathSegment("root");
            builder.addPathSegment("delta");
            builder.addQueryParameter("$select",
                    "id,name,size,lastModifiedDateTime,file,folder,parentReference,eTag,cTag,webUrl,remoteItem,package,deleted");
            // The page size is fixed at 200; the clamp leaves it unchanged.
            builder.addQueryParameter("$top", Integer.toString(Math.max(1, Math.min(200, 200))));
            pageUrl = builder.build();
        } else {
            pageUrl = parseContinuationUrl(continuation);
        }
        // An empty query matches every non-deleted entry, since every string contains "".
        String lowerCase = query.toLowerCase(Locale.ROOT);
        HashSet seen = new HashSet();
        for (int page = 0; page < 1000; page++) {
            JsonObject json = fetchJson(pageUrl);
            ArrayList items = new ArrayList();
            List values = getArray(json, "value").asList();
            int size = values.size();
            for (int i = 0; i < size; i++) {
                JsonElement element = (JsonElement) values.get(i);
                if (element != null && (element instanceof JsonObject)) {
                    JsonObject itemJson = element.getAsJsonObject();
                    if (!hasObject(itemJson, "deleted") && getString(itemJson, "name").toLowerCase(Locale.ROOT).contains(lowerCase)) {
                        items.add(parseItem(itemJson, driveId, ""));
                    }
                }
            }
            String nextLink = getString(json, "@odata.nextLink");
            // Returns on the first page with a match or on the last page; an empty list with an
            // empty continuation means nothing more matched. A non-empty continuation is the raw
            // next link prefixed with fileone-onedrive-delta:.
            if (items.size() > 0 || nextLink.isEmpty()) {
                return new ThumbnailLoader2(nextLink.isEmpty() ? "" : "fileone-onedrive-delta:".concat(nextLink), items);
            }
            pageUrl = parseContinuationUrl(nextLink);
            // Guard keyed by the parsed URL string; together with the 1000-page limit it bounds
            // the internal walk over matchless pages.
            if (!seen.add(pageUrl.url)) {
                throw createError("OneDrive search repeated a continuation URL");
            }
        }
        throw createError("OneDrive search exceeded the pagination limit");
    }

    /**
     * Fetches one item's metadata by its composite ID; the drive part of that ID is the fallback
     * drive, and the parent comes only from parentReference.
     */
    public final CloudItem getItem(String id) {
        DriveItemId itemId = DriveItemId.parse(id);
        HttpUrlBuilder builder = buildItemsUrl(itemId).newBuilder();
        builder.addQueryParameter("$select", "id,name,size,lastModifiedDateTime,file,folder,parentReference,eTag,cTag,webUrl,remoteItem,package");
        return parseItem(fetchJson(builder.build()), itemId.driveId, "");
    }

    /**
     * Sends a tokened DELETE and accepts only 204; any other code, even another 2xx, becomes a
     * mapped error. The response is closed on both paths, and a failure while closing is attached
     * as suppressed to the first error instead of replacing it.
     */
    public final void deleteItem(String id) {
        try {
            DriveItemId itemId = DriveItemId.parse(id);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url = buildItemsUrl(itemId);
            requestBuilder.method("DELETE", RequestBody.EMPTY);
            Response response = execute(new Request(requestBuilder));
            try {
                if (response.code != 204) {
                    throw errorFromResponse(response);
                }
            } catch (Throwable th) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
                throw th;
            }
            response.close();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Uploads a whole file in one tokened PUT to items/{folder}:/{name}:/content under the
     * folder's drive; replace=false sends conflictBehavior fail instead of replace. The reply is
     * parsed as the new item, with the folder's ID as fallback parent.
     */
    public final CloudItem uploadFile(CloudItem folder, String name, String mimeType, FileInputStream fileInputStream, boolean replace) {
        checkFolder(folder);
        String folderId = folder.id;
        checkChildName(name);
        DriveItemId itemId = DriveItemId.parse(folderId);
        HttpUrlBuilder urlBuilder = buildContentUrl(itemId, name, "content").newBuilder();
        urlBuilder.addQueryParameter("@microsoft.graph.conflictBehavior", replace ? "replace" : "fail");
        HttpUrl url = urlBuilder.build();
        String contentType = mimeType;
        // A null or blank type becomes application/octet-stream; others are sent trimmed, so "
        // text/plain " goes out as "text/plain".
        if (contentType == null || contentType.trim().isEmpty()) {
            contentType = OCTET_STREAM_TYPE.mediaType;
        } else {
            contentType = contentType.trim();
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url = url;
        requestBuilder.method("PUT", new StreamRequestBody(fileInputStream, 0L, contentType));
        // Goes through execute, so on a 401 the PUT is retried with a refreshed token only when
        // its body is not one-shot.
        return executeForItem(new Request(requestBuilder), itemId.driveId, folderId);
    }

    /**
     * Sends one chunk of an upload session. Preconditions: length above 0, offset plus length must
     * not overflow or pass size, and a chunk that does not end at size must be a multiple of
     * 327680 bytes. A 202 yields the next session at the server's next expected offset; 200 or 201
     * means the upload is complete and yields the parsed item. The result holds either the next
     * session or the item, never both.
     */
    public final ThumbnailLoader2 uploadChunk(UploadSession uploadSession, FileInputStream fileInputStream, long length) throws CodedIOException {
        HttpUrl url = uploadSession.url;
        String parentId = uploadSession.parentId;
        long size = uploadSession.size;
        long offset = uploadSession.offset;
        if (length > 0) {
            long end;
            try {
                end = Math.addExact(offset, length);
            } catch (ArithmeticException e) {
                throw new IllegalArgumentException("OneDrive upload chunk overflows", e);
            }
            if (end <= size) {
                // Every chunk except the last must be a multiple of 320 KiB.
                if (end == size || length % 327680 == 0) {
                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.url = url;
                    // Content-Range is inclusive: offset 0, length 327680 and size 1000000 give
                    // bytes 0-327679/1000000.
                    requestBuilder.header("Content-Range", StringUtil.newBuilder(offset, "bytes ", "-").append(end - 1).append("/").append(size).toString());
                    requestBuilder.method("PUT", new StreamRequestBody(fileInputStream, length, OCTET_STREAM_TYPE.mediaType));
                    // The session URL is preauthorized, so no token is sent; a PUT is never
                    // redirected by executeWithRedirects, so a 3xx comes back as-is and ends in
                    // errorFromResponse below.
                    Response response = executeWithRedirects(new Request(requestBuilder));
                    ThumbnailLoader2 result;
                    try {
                        int code = response.code;
                        if (code == 202) {
                            long expected = parseExpectedRange(getArray(GeneralUtils.readJsonObjectResponse(response, "OneDrive"), "nextExpectedRanges"));
                            // Progress must land inside this chunk: for offset 0 and end 327680,
                            // an expected offset of 0 or one above 327680 is rejected.
                            if (expected <= offset || expected > end) {
                                throw createError("OneDrive returned an invalid upload offset");
                            }
                            UploadSession nextSession = new UploadSession(url, uploadSession.parentId, expected, uploadSession.size);
                            result = new ThumbnailLoader2(nextSession, null);
                        } else {
                            if (code != 200 && code != 201) {
                                throw errorFromResponse(response);
                            }
                            // The finished item's drive falls back to the parent folder's drive,
                            // and its parentId to the session's parent.
                            String driveId = DriveItemId.parse(parentId).driveId;
                            CloudItem item = parseItem(GeneralUtils.readJsonObjectResponse(response, "OneDrive"), driveId, parentId);
                            result = new ThumbnailLoader2((UploadSession) null, item);
                        }
                    } catch (Throwable th) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                        throw th;
                    }
                    response.close();
                    return result;
                }
                Log2.fail("OneDrive chunk must be a 320 KiB multiple");
                return null;
            }
            Log2.fail("OneDrive upload chunk exceeds the file length");
            return null;
        }
        Log2.fail("OneDrive upload chunk is invalid");
        return null;
    }

    /**
     * Asks the session URL where to resume with a GET that carries no token. The first
     * nextExpectedRanges start must lie in 0..size; the returned session keeps URL, parent and
     * size and takes that start as its offset.
     */
    public final UploadSession queryUploadStatus(UploadSession uploadSession) throws CodedIOException {
        RequestBuilder requestBuilder = new RequestBuilder();
        HttpUrl url = uploadSession.url;
        requestBuilder.url = url;
        requestBuilder.get();
        Response response = executeWithRedirects(new Request(requestBuilder));
        UploadSession updatedSession;
        try {
            checkResponse(response);
            JsonArray array = getArray(GeneralUtils.readJsonObjectResponse(response, "OneDrive"), "nextExpectedRanges");
            long expected = parseExpectedRange(array);
            if (expected < 0) {
                throw createError("OneDrive returned an invalid stored upload offset");
            }
            long size = uploadSession.size;
            if (expected > size) {
                throw createError("OneDrive returned an invalid stored upload offset");
            }
            updatedSession = new UploadSession(url, uploadSession.parentId, expected, size);
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable closeError) {
                th.addSuppressed(closeError);
            }
            throw th;
        }
        response.close();
        return updatedSession;
    }

    /**
     * Opens a content stream from byte start onward; start must be at least 0. The API request
     * carries a token, and a 3xx from it is not followed by the client. Its Location is checked
     * and fetched through executeWithRedirects without a token, adding an open-ended
     * "bytes=start-" Range only when start is above 0. The returned DownloadStream owns the open
     * response, and every error path closes it first.
     */
    public final DownloadStream openDownload(long start, String id) {
        try {
            if (start >= 0) {
                DriveItemId itemId = DriveItemId.parse(id);
                RequestBuilder requestBuilder = new RequestBuilder();
                HttpUrlBuilder urlBuilder = buildItemsUrl(itemId).newBuilder();
                urlBuilder.addPathSegment("content");
                requestBuilder.url = urlBuilder.build();
                requestBuilder.get();
                String range = "";
                // Only a positive start produces a Range value; start 0 reads the whole item.
                if (start != 0) {
                    range = "bytes=" + start + "-" + "";
                }
                // This first request goes to the Graph content endpoint with a token; since
                // transferClient does not follow redirects, a 3xx arrives here.
                Response response = execute(new Request(requestBuilder));
                int code = response.code;
                if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                    HttpUrl downloadUrl;
                    try {
                        String location = response.headers.get("Location");
                        // A missing or unparsable Location, a non-https target or user info in it
                        // fails here; the finally block closes the redirect response on success
                        // and failure alike.
                        downloadUrl = parseUrl(location, "OneDrive returned an invalid download URL");
                        checkUrl(downloadUrl, "OneDrive returned an invalid download URL");
                    } finally {
                        response.close();
                    }
                    RequestBuilder downloadRequest = new RequestBuilder();
                    downloadRequest.url = downloadUrl;
                    downloadRequest.get();
                    if (!range.isEmpty()) {
                        downloadRequest.header("Range", range);
                    }
                    // The download URL is fetched without a token, with the Range header only when
                    // start is above 0.
                    response = executeWithRedirects(new Request(downloadRequest));
                }
                Headers headers = response.headers;
                int status = response.code;
                if (status != 200 && status != 206) {
                    CodedIOException error = errorFromResponse(response);
                    response.close();
                    throw error;
                }
                ContentBody responseBody = response.body;
                if (responseBody == null) {
                    response.close();
                    throw createError("OneDrive download has no body");
                }
                boolean partial = status == 206;
                // For start 100, "bytes 100-199/500" passes: the number before the first '-' after
                // index 6 is the start and the text after the '/' is the total. A different start,
                // a negative total or any parse failure, including a total written as "*", is
                // reported as malformed.
                if (partial) {
                    String contentRange = headers.get("Content-Range");
                    if (contentRange == null || !contentRange.startsWith("bytes ")) {
                        response.close();
                        throw createError("OneDrive content range is missing");
                    }
                    try {
                        // When '-' is missing, indexOf gives -1 and substring throws; when '/' is
                        // missing, the whole header reaches parseLong and fails; the catch turns
                        // both into the malformed error.
                        int dashIndex = contentRange.indexOf(45, 6);
                        int slashIndex = contentRange.indexOf(47, dashIndex + 1);
                        long rangeStart = Long.parseLong(contentRange.substring(6, dashIndex));
                        long totalLength = Long.parseLong(contentRange.substring(slashIndex + 1));
                        if (rangeStart != start || totalLength < 0) {
                            throw new NumberFormatException();
                        }
                    } catch (RuntimeException e) {
                        response.close();
                        throw createError("OneDrive content range is malformed");
                    }
                } else {
                    Math.max(0L, responseBody.contentLength());
                }
                headers.get("ETag");
                // From here the response is no longer closed by this method; the returned stream
                // holds it.
                return new DownloadStream(response, responseBody, partial);
            }
            Log2.fail("Invalid OneDrive byte range");
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Accepts an https URL or one on baseUrl's origin, and in both cases only without a user name
     * or password. Since baseUrl is always https, both branches admit only https URLs.
     */
    public final void checkUrl(HttpUrl httpUrl, String message) throws CodedIOException {
        if ((!Objects.equals(httpUrl.scheme, "https") && !isSameServer(httpUrl, this.baseUrl)) || !httpUrl.username.isEmpty() || !httpUrl.password.isEmpty()) {
            throw createError(message);
        }
    }

    /**
     * Throws the mapped error for any status outside 200..299; errorFromResponse reads the error
     * body, and the caller still closes the response.
     */
    public static void checkResponse(Response response) {
        try {
            int code = response.code;
            if (code < 200 || code >= 300) {
                throw errorFromResponse(response);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Accepts only a non-null item that isFolder reports as a folder; anything else is reported
     * through Log2.fail.
     */
    public static void checkFolder(CloudItem item) {
        if (item == null || !item.isFolder()) {
            Log2.fail("OneDrive folder is required");
        }
    }

    /**
     * Requires a non-null item with a non-empty id and parentId.
     */
    public static void checkItem(CloudItem item) {
        if (item == null || item.id.isEmpty() || item.parentId.isEmpty()) {
            Log2.fail("OneDrive item is invalid");
        }
    }

    /**
     * Rejects names OneDrive or Windows cannot store: empty, padded with spaces, ending in a dot,
     * starting with ~, the . and .. entries, characters below space, and any of the characters " *
     * : < > ? / \ | # %.
     */
    public static void checkChildName(String name) {
        if (name == null || name.isEmpty() || !name.equals(name.trim()) || name.endsWith(".") || name.startsWith("~") || ".".equals(name) || "..".equals(name)) {
            Log2.fail("Invalid OneDrive child name");
            return;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || "\"*:<>?/\\|#%".indexOf(c) >= 0) {
                Log2.fail("Invalid OneDrive child name");
                return;
            }
        }
        String lowerCase = name.toLowerCase(Locale.ROOT);
        // The base name is the lowercased part before the first dot: "con.txt" gives "con" and is
        // rejected, "report.final.txt" gives "report".
        String baseName = lowerCase.contains(".") ? lowerCase.substring(0, lowerCase.indexOf(46)) : lowerCase;
        // Names that OneDrive or Windows reserve.
        if (lowerCase.equals(".lock") || lowerCase.equals("desktop.ini") || lowerCase.contains("_vti_") || baseName.equals("con") || baseName.equals("prn") || baseName.equals("aux") || baseName.equals("nul") || baseName.matches("com[0-9]") || baseName.matches("lpt[0-9]")) {
            Log2.fail("Invalid OneDrive child name");
        }
    }

    /**
     * Accepts only absolute URLs on baseUrl's scheme, host and port whose encoded path starts with
     * baseUrl's path; a link under another API version or host fails.
     */
    public final HttpUrl parseContinuationUrl(String continuation) throws CodedIOException {
        HttpUrl parsedUrl = parseUrl(continuation, "OneDrive returned an invalid continuation URL");
        HttpUrl httpUrl = this.baseUrl;
        if (!isSameServer(parsedUrl, httpUrl) || !parsedUrl.encodedPath().startsWith(httpUrl.encodedPath())) {
            throw createError("OneDrive returned an invalid continuation URL");
        }
        return parsedUrl;
    }

    /**
     * Adds a bearer token from tokenProvider, asking it to refresh when refresh is true. The
     * origin check runs first, so no token is requested for a foreign URL. A CodedIOException from
     * the provider passes through unchanged; other exceptions and a null or empty token are
     * wrapped through TypedFunction.throwWrapped with code 1.
     */
    public final Request withAuthorization(Request request, boolean refresh) {
        try {
            if (!isSameServer((HttpUrl) request.url, this.baseUrl)) {
                throw createError("Refused to send a OneDrive token outside Microsoft Graph");
            }
            String token;
            try {
                if (false) {
                    throw (CodedIOException) null;
                }
                token = this.tokenProvider.getAccessToken(refresh);
            } catch (CodedIOException e) {
                throw e;
            } catch (Exception e) {
                TypedFunction.throwWrapped(1, "OneDrive access token is unavailable", e);
                return null;
            }
            if (token == null || token.isEmpty()) {
                TypedFunction.throwWrapped(1, "OneDrive access token is unavailable", null);
                return null;
            }
            // The header goes on a rebuilt copy, and execute passes the original request again
            // when it asks for a refreshed token.
            RequestBuilder requestBuilder = request.newBuilder();
            requestBuilder.header("Authorization", "Bearer ".concat(token));
            return new Request(requestBuilder);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Tokened GET that requires a 2xx and a JSON object body. The response is closed on every
     * path, and a close failure after an error is added as suppressed instead of masking it.
     */
    public final JsonObject fetchJson(HttpUrl httpUrl) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url = httpUrl;
        requestBuilder.get();
        Response response = execute(new Request(requestBuilder));
        JsonObject json;
        try {
            checkResponse(response);
            json = GeneralUtils.readJsonObjectResponse(response, "OneDrive");
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable closeError) {
                th.addSuppressed(closeError);
            }
            throw th;
        }
        response.close();
        return json;
    }

    /**
     * Runs an already built request through execute and parses the 2xx reply as an item, with
     * driveId and parentId as fallbacks.
     */
    public final CloudItem executeForItem(Request request, String driveId, String parentId) {
        Response response = execute(request);
        CloudItem item;
        try {
            checkResponse(response);
            item = parseItem(GeneralUtils.readJsonObjectResponse(response, "OneDrive"), driveId, parentId);
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable closeError) {
                th.addSuppressed(closeError);
            }
            throw th;
        }
        response.close();
        return item;
    }

    /**
     * Sends the request with the cached token; on a 401 it closes that response and retries once
     * with a forced refresh. A one-shot body cannot be sent twice, so for it the 401 response is
     * returned unclosed. I/O failures are wrapped through throwWrapped with code 10, and a second
     * 401 is returned as-is.
     */
    public final Response execute(Request request) {
        Request authorizedRequest = withAuthorization(request, false);
        Response response;
        try {
            if (false) {
                throw new IOException();
            }
            response = new HttpCall(this.transferClient, authorizedRequest).execute();
        } catch (IOException e) {
            TypedFunction.throwWrapped(10, "OneDrive network request failed", e);
            return null;
        }
        if (response.code != 401) {
            return response;
        }
        RequestBody requestBody = (RequestBody) request.body;
        if (requestBody != null && requestBody.isOneShot()) {
            return response;
        }
        response.close();
        Request refreshedRequest = withAuthorization(request, true);
        try {
            if (false) {
                throw new IOException();
            }
            return new HttpCall(this.transferClient, refreshedRequest).execute();
        } catch (IOException e) {
            TypedFunction.throwWrapped(10, "OneDrive network request failed", e);
            return null;
        }
    }

    /**
     * Runs preauthorized transfer URLs: a request already carrying an Authorization header is
     * refused before any I/O. Only GET and HEAD are redirected, and any other method gets its 3xx
     * back unclosed. Each target is resolved against the current URL and passed through checkUrl.
     */
    public final Response executeWithRedirects(Request request) throws CodedIOException {
        if (((Headers) request.headers).get("Authorization") != null) {
            throw createError("Refused to send credentials to a OneDrive preauthorized URL");
        }
        int redirects = 0;
        Response response;
        while (true) {
            String method = request.method;
            if (redirects > 5) {
                throw createError("OneDrive transfer returned too many redirects");
            }
            HttpUrl redirectUrl = null;
            try {
                if (false) {
                    throw new IOException();
                }
                response = new HttpCall(this.transferClient, request).execute();
            } catch (IOException e) {
                TypedFunction.throwWrapped(10, "OneDrive transfer request failed", e);
                return null;
            }
            int code = response.code;
            if (!(code == 301 || code == 302 || code == 303 || code == 307 || code == 308) || (!"GET".equals(method) && !"HEAD".equals(method))) {
                return response;
            }
            String location = response.headers.get("Location");
            // redirects equal to 5 here means five hops were already followed, so a sixth 3xx,
            // like one without Location, closes the response and fails.
            if (location == null || redirects == 5) {
                break;
            }
            try {
                HttpUrl currentUrl = (HttpUrl) request.url;
                if (currentUrl != null) {
                    HttpUrlBuilder urlBuilder;
                    try {
                        urlBuilder = new HttpUrlBuilder();
                        // Location may be relative; parsing against the current URL resolves it,
                        // and a parse failure ends in the invalid-redirect error below.
                        urlBuilder.parse(currentUrl, location);
                    } catch (IllegalArgumentException e) {
                        urlBuilder = null;
                    }
                    if (urlBuilder != null) {
                        try {
                            redirectUrl = urlBuilder.build();
                        } catch (IllegalArgumentException e) {
                            throw createError("OneDrive transfer returned an invalid redirect");
                        }
                    }
                }
                if (redirectUrl == null) {
                    throw createError("OneDrive transfer returned an invalid redirect");
                }
                // A checkUrl failure is caught below only to close this redirect response before
                // rethrowing.
                checkUrl(redirectUrl, "OneDrive transfer returned an invalid redirect");
            } catch (IOException e) {
                response.close();
                throw e;
            }
            response.close();
            // The next hop is built from the current request with only the URL changed.
            RequestBuilder requestBuilder = request.newBuilder();
            requestBuilder.url = redirectUrl;
            request = new Request(requestBuilder);
            redirects++;
        }
        response.close();
        throw createError("OneDrive transfer returned an invalid redirect");
    }

    /**
     * Builds {base}drives/{driveId}; an empty driveId is reported through Log2.fail instead of
     * producing a URL.
     */
    public final HttpUrl buildDriveUrl(String driveId) {
        HttpUrlBuilder drivesBuilder = this.baseUrl.newBuilder();
        drivesBuilder.addPathSegments("drives");
        HttpUrlBuilder urlBuilder = drivesBuilder.build().newBuilder();
        if (!driveId.isEmpty()) {
            urlBuilder.addPathSegment(driveId);
            return urlBuilder.build();
        }
        Log2.fail("OneDrive provider ID is missing");
        return null;
    }

    /**
     * Builds {base}drives/{driveId}/items/{itemId} from a parsed composite ID.
     */
    public final HttpUrl buildItemsUrl(DriveItemId driveItemId) {
        HttpUrlBuilder urlBuilder = buildDriveUrl(driveItemId.driveId).newBuilder();
        urlBuilder.addPathSegment("items");
        urlBuilder.addPathSegment(driveItemId.itemId);
        return urlBuilder.build();
    }

    /**
     * Builds a folder-relative path URL: folder X1 in drive d, name a.txt and action content give
     * {base}drives/d/items/X1:/a.txt:/content. The name is validated again, since this is the
     * point where it enters the path.
     */
    public final HttpUrl buildContentUrl(DriveItemId driveItemId, String name, String action) {
        HttpUrlBuilder urlBuilder = buildDriveUrl(driveItemId.driveId).newBuilder();
        urlBuilder.addPathSegment("items");
        urlBuilder.addPathSegment(driveItemId.itemId.concat(":"));
        checkChildName(name);
        urlBuilder.addPathSegment(name.concat(":"));
        urlBuilder.addPathSegment(action);
        return urlBuilder.build();
    }

    /**
     * Reads the body as an object with error.code; a missing body, non-JSON text or a missing code
     * all leave the code empty, so the mapping then rests on the status alone. The body is
     * consumed by this read.
     */
    public static CodedIOException errorFromResponse(Response response) {
        String errorCode;
        try {
            errorCode = getString(getObject(JsonParser.parseString(response.requireBody().string()).getAsJsonObject(), "error"), "code");
        } catch (Exception exception) {
            errorCode = "";
        }
        return mapError(errorCode, response.code, parseRetryAfter(response));
    }

    /**
     * Picks a category in a fixed order where the first match wins: 401 or
     * invalidAuthenticationToken gives 1 even when other tests would match; then 404 or
     * itemNotFound gives 5; 409, 412, 423, nameAlreadyExists or resourceLocked give 4; 413 or
     * maxFileSizeExceeded give 8; throttling gives 6; 507 or quota and storage codes give 7; 403
     * gives 3; other 5xx give 9; anything else gives 11.
     */
    public static CodedIOException mapError(String errorCode, int statusCode, long retry) {
        int category;
        String lowerCase = (errorCode != null ? errorCode : "").toLowerCase(Locale.ROOT);
        if (statusCode != 401 && !lowerCase.contains("invalidauthenticationtoken")) {
            if (statusCode == 404 || lowerCase.contains("itemnotfound")) {
                category = 5;
            } else if (statusCode == 409
                    || statusCode == 412
                    || statusCode == 423
                    || lowerCase.contains("namealreadyexists")
                    || lowerCase.contains("resourcelocked")) {
                category = 4;
            } else if (statusCode == 413 || lowerCase.contains("maxfilesizeexceeded")) {
                category = 8;
            } else if (statusCode == 429
                    || lowerCase.contains("throttledrequest")
                    || lowerCase.contains("activitylimitreached")) {
                category = 6;
            } else if (statusCode == 507
                    || lowerCase.contains("quota")
                    || lowerCase.contains("storagelimit")) {
                category = 7;
            } else if (statusCode == 403) {
                category = 3;
            } else if (statusCode >= 500) {
                category = 9;
            } else {
                category = 11;
            }
        } else {
            category = 1;
        }
        // The message names only the status, such as "OneDrive request failed with HTTP 404"; the
        // service's error code is not included.
        return new CodedIOException(category, retry, Strings.concat("OneDrive request failed with HTTP ", statusCode), null);
    }

    /**
     * Builds a CloudItem from Graph item JSON. IDs are composite: the decimal length of the drive
     * ID, a colon, the drive ID, then the item ID, so drive abc and item X1 give 3:abcX1; parentId
     * uses the same form. parentReference.driveId wins over fallbackDriveId, and an empty
     * parentReference.id leaves the fallback parent.
     */
    public static CloudItem parseItem(JsonObject jsonObject, String fallbackDriveId, String fallbackParentId) {
        JsonObject parentReference = getObject(jsonObject, "parentReference");
        String driveId;
        if (getString(parentReference, "driveId").isEmpty()) {
            if (fallbackDriveId.isEmpty()) {
                Log2.fail("OneDrive provider ID is missing");
                return null;
            }
            driveId = fallbackDriveId;
        } else {
            driveId = getString(parentReference, "driveId");
        }
        String itemId = requireString(jsonObject, "id");
        String parentItemId = getString(parentReference, "id");
        String mimeType = "";
        String parentId;
        if (parentItemId.isEmpty()) {
            parentId = fallbackParentId == null ? "" : fallbackParentId;
        } else {
            if (DriveItemId.isInvalid(driveId) || DriveItemId.isInvalid(parentItemId)) {
                Log2.fail("OneDrive identity is incomplete");
                return null;
            }
            parentId = driveId.length() + ":" + driveId + parentItemId;
        }
        JsonObject file = getObject(jsonObject, "file");
        int kind;
        // Folders get kind 2 and type inode/directory; a file that is neither a remote item nor a
        // package gets kind 1 and its reported MIME type; remote items, packages and entries with
        // neither facet get kind 3 and no MIME type.
        if (hasObject(jsonObject, "folder")) {
            kind = 2;
            mimeType = "inode/directory";
        } else if (!hasObject(jsonObject, "remoteItem") && !hasObject(jsonObject, "package") && hasObject(jsonObject, "file")) {
            mimeType = getString(file, "mimeType");
            kind = 1;
        } else {
            kind = 3;
        }
        JsonObject hashes = getObject(file, "hashes");
        String hash = getString(hashes, "quickXorHash");
        if (hash.isEmpty()) {
            hash = getString(hashes, "sha1Hash");
        }
        if (hash.isEmpty()) {
            hash = getString(hashes, "sha256Hash");
        }
        // version is the first non-empty hash in the order quickXorHash, sha1Hash, sha256Hash,
        // else the eTag; a folder without a file facet therefore uses its eTag.
        String version = hash.isEmpty() ? getString(jsonObject, "eTag") : hash;
        if (!DriveItemId.isInvalid(driveId) && !DriveItemId.isInvalid(itemId)) {
            String id = driveId.length() + ":" + driveId + itemId;
            String name = requireString(jsonObject, "name");
            long modified = 0L;
            long size;
            try {
                // A missing size or one Gson cannot read as a long reads as 0.
                if (jsonObject.has("size")) {
                    size = jsonObject.get("size").getAsLong();
                } else {
                    size = 0L;
                }
            } catch (RuntimeException e) {
                size = 0L;
            }
            String modifiedText = getString(jsonObject, "lastModifiedDateTime");
            try {
                if (!modifiedText.isEmpty()) {
                    modified = Instant.parse(modifiedText).toEpochMilli();
                }
            } catch (DateTimeParseException e) {
                // An unreadable timestamp leaves the modification time at 0.
            }
            String webUrl = getString(jsonObject, "webUrl");
            return new CloudItem(id, parentId, name, "", kind, size, modified, mimeType, version, webUrl);
        }
        Log2.fail("OneDrive identity is incomplete");
        return null;
    }

    /**
     * Like getString, but an empty result, whether missing, null, not a string or truly empty,
     * throws an error naming the key, such as "OneDrive response is missing id".
     */
    public static String requireString(JsonObject jsonObject, String key) {
        try {
            String value = getString(jsonObject, key);
            if (!value.isEmpty()) {
                return value;
            }
            throw createError("OneDrive response is missing " + key);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Never returns null: a null object, missing key or JSON null gives "", and values Gson cannot
     * read as a string, such as objects, also give "" through the catch. Numbers and booleans come
     * back as text.
     */
    public static String getString(JsonObject jsonObject, String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                JsonElement element = jsonObject.get(key);
                if (!(element instanceof JsonNull)) {
                    return jsonObject.get(key).getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // Values that are not plain strings read as empty.
        }
        return "";
    }

    /**
     * Returns the nested object or a new empty one, so callers can chain lookups such as
     * getString(getObject(x, "parentReference"), "id") without null checks.
     */
    public static JsonObject getObject(JsonObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            JsonElement element = jsonObject.get(key);
            if (element instanceof JsonObject) {
                return jsonObject.getAsJsonObject(key);
            }
        }
        return new JsonObject();
    }

    /**
     * Returns the array under key or a new empty one; unlike getObject it needs a non-null object.
     */
    public static JsonArray getArray(JsonObject jsonObject, String key) {
        Map members = jsonObject.asMap();
        if (members.containsKey(key)) {
            JsonElement element = jsonObject.get(key);
            if (element instanceof JsonArray) {
                return (JsonArray) members.get(key);
            }
        }
        return new JsonArray();
    }

    /**
     * True only when the key holds a JSON object; a null, primitive or array value counts as
     * absent, so "deleted": null does not mark an entry deleted.
     */
    public static boolean hasObject(JsonObject jsonObject, String key) {
        JsonElement element = null;
        if (jsonObject.has(key)) {
            element = jsonObject.get(key);
        }
        return element instanceof JsonObject;
    }

    /**
     * Reads only the first entry of nextExpectedRanges and returns its start: "327680-999999"
     * gives 327680, and the open form "327680-" gives the same. A null or empty array, a
     * non-string entry, or a negative or non-numeric start throws.
     */
    public static long parseExpectedRange(JsonArray jsonArray) throws CodedIOException {
        if (jsonArray != null) {
            List elements = jsonArray.asList();
            if (!elements.isEmpty()) {
                String range;
                try {
                    range = ((JsonElement) elements.get(0)).getAsString();
                } catch (RuntimeException e) {
                    throw createError("OneDrive upload range is malformed");
                }
                int dashIndex = range.indexOf(45);
                String startText = dashIndex >= 0 ? range.substring(0, dashIndex) : range;
                try {
                    long start = Long.parseLong(startText);
                    if (start >= 0) {
                        return start;
                    }
                    throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    throw createError("OneDrive upload range is malformed");
                }
            }
        }
        throw createError("OneDrive upload response has no expected range");
    }

    /**
     * Origin comparison on scheme, host and port only; path, query and user info are ignored.
     */
    public static boolean isSameServer(HttpUrl first, HttpUrl second) {
        return first.scheme.equals(second.scheme) && first.host.equals(second.host) && first.port == second.port;
    }

    /**
     * Returns the wait in milliseconds: a seconds value such as "120" gives 120000; otherwise an
     * RFC 1123 date gives the time left until it, never below 0. A blank, missing or unparsable
     * value gives 0, as does a seconds value too large to multiply by 1000, because its
     * ArithmeticException also falls through to the date parse.
     */
    public static long parseRetryAfter(Response response) {
        String retryAfter = response.headers.get("Retry-After");
        if (retryAfter == null) {
            retryAfter = null;
        }
        if (retryAfter == null || retryAfter.trim().isEmpty()) {
            return 0;
        }
        try {
            return Math.multiplyExact(Long.parseLong(retryAfter.trim()), 1000L);
        } catch (Exception e) {
            try {
                long epochMilli = ZonedDateTime.parse(retryAfter.trim(), DateTimeFormatter.RFC_1123_DATE_TIME)
                        .toInstant()
                        .toEpochMilli();
                return Math.max(0L, epochMilli - System.currentTimeMillis());
            } catch (DateTimeParseException e2) {
                return 0;
            }
        }
    }

    /**
     * Sleeps for the larger of minimumDelay and Retry-After, clamped to 50..5000 ms: minimum 200
     * with Retry-After 2 sleeps 2000, Retry-After 30 is capped at 5000, and 0 with no header
     * sleeps 50. An interrupt restores the interrupt flag before the wrapped error with code 9 is
     * thrown.
     */
    public static void sleepBeforeRetry(Response response, long minimumDelay) {
        long delay = Math.max(50L, Math.min(5000L, Math.max(minimumDelay, parseRetryAfter(response))));
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            TypedFunction.throwWrapped(9, "OneDrive copy wait was interrupted", e);
        }
    }

    /**
     * Client-side errors use category 11 and no retry delay, the same category mapError gives
     * unclassified statuses.
     */
    public static CodedIOException createError(String message) {
        return new CodedIOException(11, 0L, message, null);
    }

    /**
     * Parses an absolute URL with no base; null, unparsable input or a result with an empty host
     * throws CodedIOException with the caller's message.
     */
    public static HttpUrl parseUrl(String url, String message) throws CodedIOException {
        HttpUrl parsedUrl = null;
        try {
            if (url != null) {
                HttpUrlBuilder httpUrlBuilder = new HttpUrlBuilder();
                httpUrlBuilder.parse(null, url);
                parsedUrl = httpUrlBuilder.build();
            }
            if (parsedUrl == null || parsedUrl.host.isEmpty()) {
                throw createError(message);
            }
            return parsedUrl;
        } catch (IllegalArgumentException e) {
            throw createError(message);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is inferred as RuntimeException at each call site, so any Throwable, checked or not,
        // is rethrown unchanged. The method never returns; its return type only lets callers write
        // throw rethrowUnchecked(th), so the compiler sees that path end.
        throw (T) th;
    }

}
