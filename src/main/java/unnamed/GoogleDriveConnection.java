/*
 * Obtains Google Drive access tokens for a stored cloud connection through the Play services
 * AuthorizationClient. acquireToken clears any token it cached earlier, then asks for a new
 * authorization and checks that the grant is the Drive file scope only. It then caches the token
 * in the volatile accessToken field and clears the connection's reconnect flag in the repository.
 * Failures that need the user mark the connection for reconnection in the repository, while two
 * API status codes instead yield a code 10 exception without flagging it.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class GoogleDriveConnection extends Loader {
    public final AuthorizationClient client;
    public final CloudConnection connectionSpec;
    public final CloudConnectionRepository store;
    public volatile String accessToken = "";

    public GoogleDriveConnection(Context context, CloudConnection connectionEntity,
            CloudConnectionRepository repository) {
        Objects.requireNonNull(context);
        ClientOptions options = new ClientOptions();
        client = Identity.getAuthorizationClient(context);
        connectionSpec = connectionEntity;
        store = repository;
    }

    @Override
    public final AccessToken acquireToken() throws InterruptedException, CodedIOException {
        // Connections whose root item id is not the picker root marker are rejected and flagged
        // for reconnection before any network call.
        if (!"fileone:google-drive:picker-root:v1".equals(connectionSpec.rootItemId)) {
            failPermanently("Google Drive connection must be updated with Picker");
            return null;
        }
        // The previously issued token is cleared from the client before a new one is requested. On
        // the first call the field is empty and this step is skipped.
        String currentToken = accessToken;
        if (currentToken != null && !currentToken.isEmpty()) {
            try {
                ParcelWriter.await(client.clearToken(ClearTokenRequest.builder().setToken(currentToken).build()), 30L);
            } catch (InterruptedException interrupt) {
                // The interrupt flag is restored before rethrowing, so callers further up still
                // see the thread as interrupted.
                Thread.currentThread().interrupt();
                throw interrupt;
            } catch (Exception ex) {
                throw toAuthException(ex);
            }
        }
        AuthorizationResult response;
        try {
            // The authorization request is given a wait bound of 60, twice the 30 allowed for
            // clearing the old token.
            response = (AuthorizationResult) ParcelWriter.await(
                    client.authorize(ViewDialogUtils.buildAuthorizationRequest(
                            connectionSpec.accountLabel, false, false)), 60L);
        } catch (InterruptedException interrupt) {
            Thread.currentThread().interrupt();
            throw interrupt;
        } catch (Exception ex) {
            throw toAuthException(ex);
        }
        // A result that still carries a resolution, or whose granted scopes are not the Drive file
        // scope alone, is treated as missing authorization.
        if (response == null || response.hasResolution()
                || !ViewDialogUtils.isDriveFileScopeOnly(TimelineInfo.from(response))) {
            failPermanently("Google Drive connection requires authorization");
            return null;
        }
        // The token is stored in the shared field before it is validated, so an empty or null
        // token is what the next call sees and skips clearing.
        accessToken = response.getAccessToken();
        if (accessToken == null || accessToken.isEmpty()) {
            failPermanently("Google Drive connection requires authorization");
            return null;
        }
        String connectionId = connectionSpec.id;
        // The load, modify and save of the connection map runs under the repository's monitor so
        // it does not interleave with other code that locks it. It saves only when the stored
        // connection exists and is flagged.
        synchronized (store) {
            LinkedHashMap map = store.loadConnections();
            CloudConnection stored = (CloudConnection) map.get(connectionId);
            if (stored != null && stored.reconnectRequired) {
                map.put(connectionId, stored.withReconnectRequired(false));
                store.saveConnections(map);
            }
        }
        // The token is treated as valid for 55 minutes.
        long expiresAtMillis = System.currentTimeMillis() + 3300L * 1000L;
        return new AccessToken(expiresAtMillis, accessToken);
    }

    public final CodedIOException toAuthException(Exception ex) {
        // An ExecutionException from awaiting the task is unwrapped, so the status code of the
        // underlying ApiException is the one inspected.
        Throwable actionable = ex instanceof ExecutionException
                && ex.getCause() != null ? ex.getCause() : ex;
        if (actionable instanceof ApiException) {
            int code = ((ApiException) actionable).getStatusCode();
            // Status codes 7 and 15 return error code 10 without touching the repository. Every
            // other failure marks the connection for reconnection and returns code 1.
            if (code == 7 || code == 15) {
                return new CodedIOException(10, 0L, "Google authorization is temporarily unavailable",
                        actionable);
            }
        }
        String connectionId = connectionSpec.id;
        store.markReconnectRequired(connectionId);
        return new CodedIOException(1, 0L, "Google Drive connection requires authorization", actionable);
    }

    /**
     * The connection is marked for reconnection first, then the message goes to
     * TypedFunction.throwWrapped with code 1.
     */
    private void failPermanently(String message) {
        String connectionId = connectionSpec.id;
        store.markReconnectRequired(connectionId);
        TypedFunction.throwWrapped(1, message, null);
    }
}
