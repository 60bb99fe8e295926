package unnamed;

/**
 * An SMB2 message of the app's own protocol layer: requests and responses extend it. (SMB traffic
 * itself goes through smbj; see SmbFile.)
 */
public abstract class PlainData {
}
