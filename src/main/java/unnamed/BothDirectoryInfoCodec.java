/*
 * Gives InfoCodec the smbj information class, its record type and a factory that wraps each
 * FileInformation in a BothDirectoryInfo.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileBothDirectoryInformation;

/** Reads and writes BothDirectoryInfo records (FileBothDirectoryInformation). */
public final class BothDirectoryInfoCodec extends InfoCodec {
    public BothDirectoryInfoCodec() {
        super(FileInformationClass.FileBothDirectoryInformation, FileBothDirectoryInformation.class, BothDirectoryInfo::new);
    }
}
