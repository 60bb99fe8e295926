package unnamed;

/** The SMB2 QUERY_INFO response: its output buffer. */
public final class QueryInfoResponse extends OutputBufferResponse {
}
