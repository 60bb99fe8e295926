package unnamed;

/** A queued API call with the request counter value at queueing and the client it goes through. */
public final class ScheduledApiCall {
    public final ApiCallTask task;
    public final int requestId;
    public final ClientManager client;

    public ScheduledApiCall(ApiCallTask task, int requestId, ClientManager client) {
        this.task = task;
        this.requestId = requestId;
        this.client = client;
    }
}
