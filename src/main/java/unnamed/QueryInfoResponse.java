package unnamed;

/** The SMB2 QUERY_INFO response: its output buffer, read into payload by ByteArrayBox. */
public final class QueryInfoResponse extends ByteArrayBox {
}
