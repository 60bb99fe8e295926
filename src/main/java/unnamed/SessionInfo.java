package unnamed;

/** The pairing session of a transfer-server request (looked up through HttpRequest.session). */
public final class SessionInfo {
}
