package unnamed;

/**
 * Hears the SMB connect dialog: the node of a finished connect (null when it failed) with its URL,
 * and a server URL whose connect was cancelled (may be null).
 */
public interface ConnectListener {
    void onConnectResult(SmbFileNode node, boolean isAlias, String smbUrl);

    void onProgress(String smbUrl);
}
