package unnamed;

/**
 * A ConnectListener that names the two steps after the SMB server list: onFileUpdated for a
 * connect result (the node, whether it is an alias, the URL) and onSmbServerChanged for a changed
 * server URL.
 */
public interface SmbServerListener extends ConnectListener {
    void onFileUpdated(SmbFileNode node, boolean isAlias, String smbUrl);

    void onSmbServerChanged(String url);

    @Override
    default void onConnectResult(SmbFileNode node, boolean isAlias, String smbUrl) {
        onFileUpdated(node, isAlias, smbUrl);
    }

    @Override
    default void onProgress(String smbUrl) {
        onSmbServerChanged(smbUrl);
    }
}
