/*
 * Reads the file's basic information, then writes it back with only the last-write time replaced
 * by mtime, so the creation, access and change times and the attributes stay as the server
 * reported them.
 */
package unnamed;

import com.hierynomus.msdtyp.FileTime;
import com.hierynomus.msfscc.fileinformation.FileBasicInformation;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.share.DiskShare;

/** Sets an SMB file's last-write time (milliseconds since 1970), keeping its other times. */
public final class SetTimeAction implements SmbAction {
    public final SmbClient client;
    public final SmbUrl url;
    public final long mtime;

    public SetTimeAction(SmbClient client, SmbUrl url, long mtime) {
        this.client = client;
        this.url = url;
        this.mtime = mtime;
    }

    @Override
    public void run() {
        SmbFile file = client.toSmbFile(url);
        file.checkPath();
        String path = SmbFile.toWindowsPath(file.path);
        // The share handle is closed by try-with-resources whether the read or the write succeeds
        // or throws.
        try (TreeHandle tree = file.openShare()) {
            DiskShare disk = tree.share.disk;
            FileBasicInformation now = disk.getFileInformation(path, FileBasicInformation.class);
            disk.setFileInformation(path, new FileBasicInformation(now.getCreationTime(), now.getLastAccessTime(),
                    FileTime.ofEpochMillis(mtime), now.getChangeTime(), now.getFileAttributes()));
        } catch (SMBApiException e) {
            // A server error is rethrown as what Account2.translate builds from it and the Windows
            // path.
            throw Account2.translate(e, path);
        }
    }
}
