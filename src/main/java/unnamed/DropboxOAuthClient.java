/*
 * Runs the Dropbox OAuth2 PKCE flow. buildAuthorizeUrl makes the browser URL.
 * exchangeAuthorizationCode and refreshAccessToken post form bodies through requestToken, which
 * parses the token JSON. revokeToken posts an empty bearer-authenticated request. All calls share
 * one ApiHttpClient built in the constructor. A non-2xx status becomes a CodedIOException whose
 * code comes from classifyStatus and whose delay comes from Retry-After.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class DropboxOAuthClient implements Closeable {

    public final ApiHttpClient httpClient;

    public final HttpUrl authorizeEndpoint;

    public final HttpUrl tokenEndpoint;

    public final HttpUrl revokeEndpoint;

    public DropboxOAuthClient() {
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.retryOnConnectionFailure = false;
        builder.setConnectTimeout(15L);
        builder.setReadTimeout(30L);
        builder.setWriteTimeout(30L);

        ApiHttpClient baseClient = new ApiHttpClient(builder);

        HttpUrlBuilder authorizeBuilder = new HttpUrlBuilder();
        authorizeBuilder.parse(null, "https://www.dropbox.com/oauth2/authorize");
        HttpUrl authorizeUrl = authorizeBuilder.build();

        HttpUrlBuilder tokenBuilder = new HttpUrlBuilder();
        tokenBuilder.parse(null, "https://api.dropboxapi.com/oauth2/token");
        HttpUrl tokenUrl = tokenBuilder.build();

        HttpUrlBuilder revokeBuilder = new HttpUrlBuilder();
        revokeBuilder.parse(null, "https://api.dropboxapi.com/2/auth/token/revoke");
        HttpUrl revokeUrl = revokeBuilder.build();

        // The stored client is rebuilt from the first one with SSL redirects and the cookie jar
        // turned off; the first client is not kept.
        ApiHttpClientBuilder clientBuilder = baseClient.newBuilder();
        clientBuilder.followSslRedirects = false;
        clientBuilder.cookieJarEnabled = false;

        this.httpClient = new ApiHttpClient(clientBuilder);
        this.authorizeEndpoint = authorizeUrl;
        this.tokenEndpoint = tokenUrl;
        this.revokeEndpoint = revokeUrl;
    }

    @Override
    public void close() {
        // Cancels queued and running calls, evicts pooled connections and shuts down the
        // dispatcher's executor.
        ApiHttpClient client = this.httpClient;
        Dispatcher dispatcher = client.dispatcher;
        dispatcher.cancelAll();
        client.connectionPool.evictAll();
        dispatcher.executorService().shutdown();
    }

    public String buildAuthorizeUrl(String state, String codeChallenge) {
        requireNonEmpty("YOUR_DROPBOX_APP_KEY", "Dropbox app key");
        requireNonEmpty("db-YOUR_DROPBOX_APP_KEY://oauth2redirect", "Dropbox redirect URI");
        requireNonEmpty(state, "OAuth state");
        requireNonEmpty(codeChallenge, "PKCE challenge");

        // Starts from the parsed authorize endpoint so the query parameters are appended in this
        // order.
        HttpUrlBuilder h = this.authorizeEndpoint.newBuilder();
        h.addQueryParameter("client_id", "YOUR_DROPBOX_APP_KEY");
        h.addQueryParameter("redirect_uri", "db-YOUR_DROPBOX_APP_KEY://oauth2redirect");
        h.addQueryParameter("response_type", "code");
        // An offline access type asks Dropbox to return a refresh token along with the short-lived
        // access token.
        h.addQueryParameter("token_access_type", "offline");
        // With S256, codeChallenge must be the base64url SHA-256 of the verifier later passed to
        // exchangeAuthorizationCode.
        h.addQueryParameter("code_challenge_method", "S256");
        h.addQueryParameter("code_challenge", codeChallenge);
        // The authorization server sends state back on the redirect, so the caller can match the
        // response to this request.
        h.addQueryParameter("state", state);
        return h.build().url;
    }

    public DropboxOAuthToken exchangeAuthorizationCode(String code, String codeVerifier) throws CodedIOException {
        FormBuilder form = new FormBuilder(0);

        form.add("grant_type", "authorization_code");

        // Each value is checked with requireNonEmpty just before it is added to the form.
        requireNonEmpty(code, "Dropbox authorization code");
        form.add("code", code);

        requireNonEmpty("YOUR_DROPBOX_APP_KEY", "Dropbox app key");
        form.add("client_id", "YOUR_DROPBOX_APP_KEY");

        requireNonEmpty("db-YOUR_DROPBOX_APP_KEY://oauth2redirect", "Dropbox redirect URI");
        form.add("redirect_uri", "db-YOUR_DROPBOX_APP_KEY://oauth2redirect");

        requireNonEmpty(codeVerifier, "PKCE verifier");
        form.add("code_verifier", codeVerifier);

        // The body is built from the builder's encoded names and values, so fields go out in the
        // order they were added.
        FormBody body = new FormBody(form.encodedNames, form.encodedValues);
        return requestToken(body);
    }

    /**
     * Parsed by the same requestToken. If the reply lacks refresh_token, the returned token
     * carries an empty refresh token.
     */
    public DropboxOAuthToken refreshAccessToken(String refreshToken) throws CodedIOException {
        FormBuilder form = new FormBuilder(0);

        form.add("grant_type", "refresh_token");

        requireNonEmpty(refreshToken, "Dropbox refresh token");
        form.add("refresh_token", refreshToken);

        requireNonEmpty("YOUR_DROPBOX_APP_KEY", "Dropbox app key");
        form.add("client_id", "YOUR_DROPBOX_APP_KEY");

        FormBody body = new FormBody(form.encodedNames, form.encodedValues);
        return requestToken(body);
    }

    public void revokeToken(String accessToken) throws CodedIOException {
        RequestBuilder builder = new RequestBuilder();
        builder.url = this.revokeEndpoint;
        requireNonEmpty(accessToken, "Dropbox access token");
        builder.header("Authorization", "Bearer ".concat(accessToken));

        byte[] bytes = new byte[0];
        RequestBodyCompanion companion = RequestBody.COMPANION;
        IoUtils2.reserve(0L, 0L, 0L);
        // The revoke call sends an empty POST body; the token travels only in the Authorization
        // header.
        builder.method("POST", new ByteArrayRequestBody(null, 0, bytes));
        Request request = new Request(builder);

        Response response;
        try {
            if (false) {
                throw (IOException) null;
            }
            ApiHttpClient client = this.httpClient;
            response = new HttpCall(client, request).execute();
        } catch (IOException e) {
            // Network failures go to TypedFunction.throwWrapped with code 10.
            TypedFunction.throwWrapped(10, "Dropbox OAuth network request failed", e);
            return;
        }

        int code = response.code;
        // Any 2xx status counts as revoked, and the body is discarded by closing the response.
        if (code >= 200 && code < 300) {
            response.close();
            return;
        }

        // On any failure path the outer catch closes the response, attaches a close failure as
        // suppressed, and rethrows the original error.
        try {
            int errorCode = classifyStatus(code);
            long retryDelayMillis = 0L;
            try {
                TimeUnit unit = TimeUnit.SECONDS;
                // Retry-After is read as whole seconds, so "120" gives 120000 ms. A missing header
                // gives 0. A non-numeric value, such as an HTTP date, makes parseLong throw, which
                // leaves the delay at 0.
                String retryAfter = response.headers.get("Retry-After");
                if (retryAfter == null) {
                    retryAfter = "0";
                }
                retryDelayMillis = unit.toMillis(Long.parseLong(retryAfter));
            } catch (RuntimeException e) {}
            String message = "Dropbox revoke failed with HTTP " + code;
            throw new CodedIOException(errorCode, retryDelayMillis, message, null);
        } catch (Throwable e) {
            try {
                response.close();
            } catch (Throwable e1) {
                e.addSuppressed(e1);
            }
            throw e;
        }
    }

    public DropboxOAuthToken requestToken(FormBody body) throws CodedIOException {
        RequestBuilder builder = new RequestBuilder();
        builder.url = this.tokenEndpoint;
        builder.method("POST", body);
        Request request = new Request(builder);

        Response response;
        try {
            if (false) {
                throw (IOException) null;
            }
            ApiHttpClient client = this.httpClient;
            response = new HttpCall(client, request).execute();
        } catch (IOException e) {
            TypedFunction.throwWrapped(10, "Dropbox OAuth network request failed", e);
            return null;
        }

        int code = response.code;
        TimeUnit unit = TimeUnit.SECONDS;
        long retryDelayMillis = 0L;
        DropboxOAuthToken token;

        try {
            if (code < 200 || code >= 300) {
                int errorCode = classifyStatus(code);
                try {
                    String retryAfter = response.headers.get("Retry-After");
                    if (retryAfter == null) {
                        retryAfter = "0";
                    }
                    retryDelayMillis = unit.toMillis(Long.parseLong(retryAfter));
                } catch (RuntimeException e) {}

                String message = "Dropbox OAuth request failed with HTTP " + code;
                throw new CodedIOException(errorCode, retryDelayMillis, message, null);
            }

            try {
                JsonObject json = GeneralUtils.readJsonObjectResponse(response, "Dropbox OAuth");

                String accessToken = optString(json, "access_token");
                // optString returns an empty string for a missing, null or unreadable field, so
                // all three cases fail here with code 11.
                if (accessToken.isEmpty()) {
                    throw new CodedIOException(11, 0L, "Dropbox OAuth response has no access token", null);
                }

                long expiresIn = 0L;
                try {
                    // expires_in is in seconds. If it is missing or not a number, the value stays
                    // 0 and is rejected just below.
                    if (json.has("expires_in")) {
                        expiresIn = json.get("expires_in").getAsLong();
                    }
                } catch (RuntimeException e) {}

                if (expiresIn <= 0L) {
                    throw new CodedIOException(11, 0L, "Dropbox OAuth response has no token expiry", null);
                }

                // Converts to an absolute wall-clock time. Example: expires_in 14400 gives now
                // plus 14400000 ms.
                long expiresAt = System.currentTimeMillis() + unit.toMillis(expiresIn);
                String refreshToken = optString(json, "refresh_token");
                optString(json, "account_id");
                token = new DropboxOAuthToken(expiresAt, accessToken, refreshToken);
            } catch (CodedIOException ex) {
                throw ex;
            } catch (RuntimeException e) {
                throw new CodedIOException(11, 0L, "Invalid Dropbox OAuth JSON response", e);
            }
        } catch (Throwable e) {
            try {
                response.close();
            } catch (Throwable e1) {
                e.addSuppressed(e1);
            }
            throw e;
        }
        // On success the response is closed only after the token has been fully built.
        response.close();
        return token;
    }

    // Maps an unsuccessful HTTP status to the error code of the thrown exception.
    public static int classifyStatus(int code) {
        // Examples: 302 gives 11, 429 gives 6, 503 gives 9, and 401 or 404 give 1.
        if (code >= 300 && code < 400) {
            return 11;
        }
        if (code == 429) {
            return 6;
        }
        if (code >= 500) {
            return 9;
        }
        return 1;
    }

    /**
     * Passes a "<name> is missing" message to Log2.error when the value is null or empty.
     */
    public static void requireNonEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            Log2.error(name.concat(" is missing"));
        }
    }

    /**
     * Returns the field as a string, or an empty string when the key is absent, holds JSON null,
     * or getAsString throws, for example on a nested object.
     */
    public static String optString(JsonObject json, String key) {
        try {
            if (json.has(key)) {
                JsonElement element = json.get(key);
                element.getClass();
                if (!(element instanceof JsonNull)) {
                    return json.get(key).getAsString();
                }
            }
        } catch (RuntimeException e) {}
        return "";
    }
}
