package unnamed;

/**
 * Declares no members of its own beyond those of smbj's FileInformation (an SMB2 file information class).
 */
public final class DefaultCredentialProvider implements com.hierynomus.msfscc.fileinformation.FileInformation {
}
