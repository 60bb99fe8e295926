package unnamed;

/** The SMB2 TREE_DISCONNECT response: no fields. */
public final class TreeDisconnectResponse extends EmptyResponse {
}
