package unnamed;

/** Deletes an SMB file, or a folder with everything in it. */
public final class SmbDeleteAction implements SmbAction {
    public final SmbClient client;
    public final SmbUrl url;

    public SmbDeleteAction(SmbClient client, SmbUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        SmbFile file = client.toSmbFile(url);
        file.checkPath();
        try (TreeHandle tree = file.openShare()) {
            SmbFile.deleteRecursive(tree, file.path);
        }
    }
}
