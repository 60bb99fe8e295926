package unnamed;

/** Where the handler of a dispatched message sends its reply, if the sender wants one. */
public interface ReplyHandler {
}
