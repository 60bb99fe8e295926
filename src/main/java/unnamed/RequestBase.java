package unnamed;

/**
 * One entry of a media playlist: its url, the initialization entry it needs, its duration and
 * place in the playlist, its DRM and key data, its byte range and whether it is a gap.
 */
public class RequestBase {
    public final String payload;
    public final RequestSource source;
    public final long durationUs;
    public final int relativeDiscontinuitySequence;
    public final long relativeStartTimeUs;
    public final RequestOptions options;
    public final String taskType;
    public final String targetId;
    public final long requestId;
    public final long totalBytes;
    public final boolean retryOnFailure;

    public RequestBase(String payload, RequestSource source, long durationUs, int relativeDiscontinuitySequence, long relativeStartTimeUs, RequestOptions options, String taskType, String targetId, long requestId, long totalBytes, boolean retryOnFailure) {
        this.payload = payload;
        this.source = source;
        this.durationUs = durationUs;
        this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
        this.relativeStartTimeUs = relativeStartTimeUs;
        this.options = options;
        this.taskType = taskType;
        this.targetId = targetId;
        this.requestId = requestId;
        this.totalBytes = totalBytes;
        this.retryOnFailure = retryOnFailure;
    }
}
