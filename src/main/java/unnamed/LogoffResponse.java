package unnamed;

/** The SMB2 LOGOFF response: no fields. */
public final class LogoffResponse extends EmptyResponse {
}
