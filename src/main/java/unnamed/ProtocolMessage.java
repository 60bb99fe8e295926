package unnamed;

/** A protocol message read from the bytes a server sent. */
public interface ProtocolMessage {
}
