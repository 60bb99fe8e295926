/*
 * Base class for a back-press callback attached to a dispatcher. remove() detaches it and, when it
 * is the input of the pending event of type -1, completes that event before marking the callback
 * disabled.
 */
package unnamed;

public abstract class BackPressedCallback {

    public boolean enabled;
    public DecoderOutput dispatcher;

    public final void remove() {
        if (dispatcher != null) {
            if (enabled) {
                dispatcher.unregister(this, null);
            }
            BackEventState stackManager = (BackEventState) dispatcher.state;
            CallbackAdapter2 callbackWrapper = (CallbackAdapter2) dispatcher.handler;

            // When this callback is the pending input for event type -1, the state is reset first,
            // then the stored entry runs, or the one findCallback(-1) returns, or else the
            // fallback action.
            if (equals(stackManager.currentInput) && -1 == stackManager.currentEventType) {
                BackCallbackEntry backCallbackItem = stackManager.currentCallback;
                if (backCallbackItem == null) {
                    backCallbackItem = stackManager.findCallback(-1);
                }
                stackManager.currentCallback = null;
                stackManager.currentEventType = 0;
                stackManager.currentInput = null;
                if (backCallbackItem == null) {
                    ((FallbackHandler) callbackWrapper.target).action.run();
                } else {
                    backCallbackItem.callback.handleOnBackPressed();
                }
                stackManager.eventFlow.publish(IdleOp.IDLE);
            }

            enabled = false;
        } else {
            TypedDispatcher.throwIllegalState("This input is not added to any dispatcher.");
        }
    }

    public void onStateChanged(boolean active) {}
}
