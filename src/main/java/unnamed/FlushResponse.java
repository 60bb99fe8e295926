package unnamed;

/** The SMB2 FLUSH response: no fields. */
public final class FlushResponse extends EmptyResponse {
}
