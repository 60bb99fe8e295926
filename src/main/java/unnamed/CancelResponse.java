package unnamed;

/** The SMB2 CANCEL response: no fields. */
public final class CancelResponse extends EmptyResponse {
}
