/*
 * Holds one authentication attempt in final fields: request id, account, authority, time, the MSAL
 * AuthenticationResult or its error, and a start time.
 */
package unnamed;

import com.microsoft.identity.client.AuthenticationResult;

import java.util.Date;

public final class AuthResult {
    public final int requestId;
    public final String accountId;
    public final Date timestamp;
    public final String authority;
    public final AuthenticationResult result;
    public final Throwable error;
    public final long startTime;

    public AuthResult( final int requestId,  final String accountId,  final String authority,  final Date timestamp, AuthenticationResult result, Throwable error,   final long startTime) {
        super();
        this.requestId = requestId;
        this.accountId = accountId;
        this.authority = authority;
        // The Date is copied so later changes to the caller's object leave this record unchanged;
        // null stays null.
        this.timestamp = ((timestamp == null) ? null :  new Date(timestamp.getTime()));
        this.result = result;
        this.error = error;
        this.startTime = startTime;
    }
}
