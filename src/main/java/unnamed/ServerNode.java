/*
 * Shows a server as a virtual SMB folder with the given display name and a server icon; isShare
 * always reports true.
 */
package unnamed;

public final class ServerNode extends SmbFileNode {
    public ServerNode(String serverPath, String displayName) {
        super(serverPath);
        name = displayName;
        iconRes = ResourceHelper.getDrawableId(
                FileTypes.iconName("server"));
        directory = true;
        virtualNode = true;
    }

    @Override
    public boolean isShare() {
        return true;
    }
}
