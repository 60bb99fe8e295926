package unnamed;

/**
 * The kinds of remote places. Names are persisted (CloudConnectionRepository, CloudSourceManager),
 * and the ordinal order is the one AppHelpers switches on.
 */
public enum ProviderType {
    SMB,
    WEBDAV,
    DROPBOX,
    ONEDRIVE,
    GOOGLE_DRIVE
}
