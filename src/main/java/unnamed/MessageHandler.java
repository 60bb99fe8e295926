package unnamed;

/** Handles a message dispatched to a target; the reply handler, if any, takes the answer. */
public interface MessageHandler {
    void dispatch(Object target, Object message, ReplyHandler reply);
}
