/*
 * Wraps one directory entry's FileInformation as an InfoRecord, passed straight to the superclass.
 */
package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_DIRECTORY_INFORMATION: one directory entry. */
public final class DirectoryInfo extends InfoRecord {
    public DirectoryInfo(FileInformation info) {
        super(info);
    }
}
