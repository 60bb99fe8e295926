package unnamed;

/** The packet types of a connection-oriented RPC PDU, in the order of their type numbers. */
public enum PduType {
    REQUEST,
    PING,
    RESPONSE,
    FAULT,
    WORKING,
    NOCALL,
    REJECT,
    ACK,
    CL_CANCEL,
    FACK,
    CANCEL_ACK,
    BIND,
    BIND_ACK,
    BIND_NAK,
    ALTER_CONTEXT,
    ALTER_CONTEXT_RESPONSE,
    AUTH3,
    SHUTDOWN,
    CO_CANCEL,
    ORPHANED
}
