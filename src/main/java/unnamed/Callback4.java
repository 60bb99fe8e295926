package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The Tasks library's completion source under the name its callers use. */
public class Callback4 extends TaskCompletionSource<Object> {
    /** Completes the task with result. */
    public void onSuccess(Object result) {
        setResult(result);
    }

    /** Fails the task with e. */
    public void onFailure(Exception e) {
        setException(e);
    }
}
