package unnamed;

/**
 * Declares no members of its own and relies entirely on smbj's FileInformation (an SMB2 file information class).
 */
public final class EmptyLoadListener implements com.hierynomus.msfscc.fileinformation.FileInformation {
}
