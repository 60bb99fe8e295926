package unnamed;

/** The SMB2 QUERY_DIRECTORY response: its output buffer. */
public final class QueryDirectoryResponse extends OutputBufferResponse {
}
