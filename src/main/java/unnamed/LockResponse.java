package unnamed;

/** The SMB2 LOCK response: no fields. */
public final class LockResponse extends EmptyResponse {
}
