/*
 * RequestBase subclass that passes its first eleven constructor arguments straight to the base. It
 * adds two boolean flags, secure and cached, each set once in the constructor.
 */
package unnamed;

public final class ExtendedRequest
extends RequestBase {
    public final boolean secure;
    public final boolean cached;

    public ExtendedRequest(String payload, RequestSource source, long dictValue, int maxRetries, long timeout, RequestOptions options, String taskType, String targetId, long requestId, long totalBytes, boolean retryOnFailure, boolean secure, boolean cached) {
        super(payload, source, dictValue, maxRetries, timeout, options, taskType, targetId, requestId, totalBytes, retryOnFailure);
        this.secure = secure;
        this.cached = cached;
    }
}
