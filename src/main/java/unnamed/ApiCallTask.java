package unnamed;

/** An API call queued with the result that receives its outcome. */
public final class ApiCallTask {
    public final PendingApiResult result;

    public ApiCallTask(PendingApiResult result) {
        this.result = result;
    }
}
