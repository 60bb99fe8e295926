package unnamed;

/** The SMB2 ECHO response: no fields. */
public final class EchoResponse extends EmptyResponse {
}
