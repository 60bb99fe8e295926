/*
 * Copies an SMB FileBasicInformation into final fields: the attribute bits as a long, and the
 * last-write and change times each converted through FileTimeValue.of.
 */
package unnamed;

import com.hierynomus.msfscc.fileinformation.FileBasicInformation;

/** An SMB file's attributes and its write and change times. */
public final class FileBasicInfo {
    public final long attributes;
    public final FileTimeValue lastWriteTime;
    public final FileTimeValue changeTime;

    public FileBasicInfo(FileBasicInformation info) {
        this.attributes = info.getFileAttributes();
        this.lastWriteTime = FileTimeValue.of(info.getLastWriteTime());
        this.changeTime = FileTimeValue.of(info.getChangeTime());
    }
}
