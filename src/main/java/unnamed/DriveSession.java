package unnamed;

/**
 * The Google Drive client cached for one connection, with the token source it was built on.
 */
public final class DriveSession {
    public final GoogleDriveConnection connection;
    public final GoogleDriveClient client;

    public DriveSession(GoogleDriveConnection connection, GoogleDriveClient client) {
        this.connection = connection;
        this.client = client;
    }
}
