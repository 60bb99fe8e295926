package unnamed;

/** The SMB2 CHANGE_NOTIFY response: its output buffer. */
public final class ChangeNotifyResponse extends OutputBufferResponse {
}
