/*
 * Gets a OneDrive access token silently through MSAL for one saved cloud connection, and sorts
 * failures into two kinds. Network, rate-limit, timeout and server failures go to
 * TypedFunction.throwWrapped with a numeric code and leave the connection as it is. Every other
 * MSAL failure marks the connection as needing reconnect and throws a CodedIOException asking for
 * authorization. The no-argument acquireToken is the case without a forced refresh. A token is
 * returned only when the result passes ScopeValidator and belongs to the saved account id.
 */
package unnamed;

import android.content.Context;

import com.microsoft.identity.client.Account;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.MultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

public final class OneDriveTokenProvider extends Loader
{
    public final Context appContext;
    public final CloudConnection accountConfig;
    public final CloudConnectionRepository tokenStore;
    
    public OneDriveTokenProvider(final Context appContext, final CloudConnection accountConfig, final CloudConnectionRepository tokenStore) {
        this.appContext = appContext;
        this.accountConfig = accountConfig;
        this.tokenStore = tokenStore;
    }
    
    @Override
    public final AccessToken acquireToken() throws Exception {
        return this.acquireToken(false);
    }
    
    @Override
    public final AccessToken acquireToken(final boolean forceRefresh) throws Exception {
        final CloudConnectionRepository tokenStore = this.tokenStore;
        final CloudConnection accountConfig = this.accountConfig;
        final String accountId = accountConfig.accountId;
        final String connectionId = accountConfig.id;
        try {
            final MultipleAccountPublicClientApplication oneDriveClient = AppHelpers.getOneDriveApplication(this.appContext);
            final Account account = (Account) oneDriveClient.getAccount(accountId);
            // A missing account, or one with no authority, is raised as MsalUiRequiredException,
            // so the first catch below marks the connection for reconnect.
            if (account == null || account.getAuthority() == null || account.getAuthority().isEmpty()) {
                throw new MsalUiRequiredException("no_account_found", "OneDrive account is absent from the MSAL cache", null);
            }
            // The silent request is tied to the account's own authority and to the default scopes;
            // forceRefresh true asks MSAL to fetch a new token rather than serve a cached one.
            final AcquireTokenSilentParameters.Builder builder = (AcquireTokenSilentParameters.Builder) ((AcquireTokenSilentParameters.Builder) ((AcquireTokenSilentParameters.Builder) new AcquireTokenSilentParameters.Builder().forAccount(account)).fromAuthority(account.getAuthority())).withScopes(ScopeValidator.DEFAULT_SCOPES);
            builder.forceRefresh(forceRefresh);
            final AuthenticationResult silentTokenCompatBridge = (AuthenticationResult) oneDriveClient.acquireTokenSilent(builder.build());
            // A result that lacks the required scopes, has no account, or carries a different
            // account id is treated as UI-required, so it too leads to a reconnect mark.
            if (!ScopeValidator.hasRequiredScopes(silentTokenCompatBridge) || silentTokenCompatBridge.getAccount() == null || !accountId.equals(silentTokenCompatBridge.getAccount().getId())) {
                throw new MsalUiRequiredException("invalid_grant", "OneDrive silent result did not match the saved account and scopes", null);
            }
            // The expiry is passed as epoch milliseconds taken from Date.getTime, together with
            // the token string.
            return new AccessToken(silentTokenCompatBridge.getExpiresOn().getTime(), silentTokenCompatBridge.getAccessToken());
        }
        catch (final MsalUiRequiredException ex) {
            tokenStore.markReconnectRequired(connectionId);
            throw toAuthRequired(ex);
        }
        catch (final MsalClientException ex) {
            final String errorCode = ex.getErrorCode();
            // Only these two client error codes count as offline (code 10); any other client error
            // marks the connection for reconnect.
            if ("device_network_not_available".equals(errorCode) || "io_error".equals(errorCode)) {
                TypedFunction.throwWrapped(10, "Microsoft authentication network is unavailable", ex);
                return null;
            }
            tokenStore.markReconnectRequired(connectionId);
            throw toAuthRequired(ex);
        }
        catch (final MsalServiceException ex) {
            final int httpStatusCode = ex.getHttpStatusCode();
            // HTTP 429 goes out with code 6, and the connection is not marked.
            if (httpStatusCode == 429) {
                TypedFunction.throwWrapped(6, "Microsoft authentication is rate limited", ex);
                return null;
            }
            // Status 408, any status from 500 up, or either named service code goes out with code
            // 9. For example, 503 lands here, while 401 falls through to reconnect.
            if (httpStatusCode == 408 || httpStatusCode >= 500 || "request_timeout".equals(ex.getErrorCode()) || "service_not_available".equals(ex.getErrorCode())) {
                TypedFunction.throwWrapped(9, "Microsoft authentication is temporarily unavailable", ex);
                return null;
            }
            tokenStore.markReconnectRequired(connectionId);
            throw toAuthRequired(ex);
        }
        catch (final MsalException ex) {
            // Catches the remaining MsalException types; the subclasses above are matched first
            // because catch clauses are tried in order.
            tokenStore.markReconnectRequired(connectionId);
            throw toAuthRequired(ex);
        }
        catch (final InterruptedException ex) {
            // Restores the interrupt flag before rethrowing, so code further up the call stack
            // still sees the interruption.
            Thread.currentThread().interrupt();
            throw ex;
        }
    }
    
    public static CodedIOException toAuthRequired(final MsalException ex) {
        // Keeps the MSAL exception as the cause of the authorization error.
        return new CodedIOException(1, 0L, "OneDrive connection requires authorization", ex);
    }
}
