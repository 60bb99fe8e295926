package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation that resumes one of the app's suspended steps: its value, or its
 * failure as a {@link FailureResult}, goes on to that step.
 */
public final class ResultContinuation extends CancellableContinuationImpl<Object> {

    public ResultContinuation(SuspendContinuation delegate, int resumeMode) {
        super(new StepContinuation(delegate), resumeMode);
    }

    /** Hands a result on to the app's continuation. */
    public static final class StepContinuation implements Continuation<Object> {
        public final SuspendContinuation step;

        public StepContinuation(SuspendContinuation step) {
            this.step = step;
        }

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            if (result instanceof Result.Failure) {
                step.resumeWith(new FailureResult(((Result.Failure) result).exception));
            } else {
                step.resumeWith(result);
            }
        }
    }
}
