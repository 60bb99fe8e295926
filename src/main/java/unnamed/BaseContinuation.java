package unnamed;

import java.util.Objects;

/**
 * A suspended step of a coroutine body. resumeWith runs invokeSuspend; when the step completes,
 * its outcome goes to the completion, looping through completions that are steps themselves so a
 * deep chain does not grow the stack.
 */
public abstract class BaseContinuation implements SuspendContinuation, CoroutineFrame {
    public final SuspendContinuation completion;

    public BaseContinuation(SuspendContinuation completion) {
        this.completion = completion;
    }

    /** Runs the step with result; returns COROUTINE_SUSPENDED when it suspended again. */
    public abstract Object invokeSuspend(Object result);

    /** The step that resumes when this one completes, when it is a frame itself. */
    @Override
    public CoroutineFrame getCallerFrame() {
        return completion instanceof CoroutineFrame ? (CoroutineFrame) completion : null;
    }

    /** Frees the intercepted form of this step once the step is done. */
    public void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        BaseContinuation current = this;
        Object param = result;
        while (true) {
            SuspendContinuation next = current.completion;
            Objects.requireNonNull(next);
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == SuspensionState.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable t) {
                outcome = new FailureResult(t);
            }
            current.releaseIntercepted();
            if (next instanceof BaseContinuation) {
                current = (BaseContinuation) next;
                param = outcome;
            } else {
                next.resumeWith(outcome);
                return;
            }
        }
    }
}
