package unnamed;

/** The SMB2 SET_INFO response: no fields. */
public final class SetInfoResponse extends EmptyResponse {
}
