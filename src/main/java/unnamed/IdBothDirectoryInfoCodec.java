/*
 * Passes InfoCodec the FileIdBothDirectoryInformation class and its type, with
 * IdBothDirectoryInfo::new wrapping each decoded FileInformation.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;

/** Reads and writes IdBothDirectoryInfo records (FileIdBothDirectoryInformation). */
public final class IdBothDirectoryInfoCodec extends InfoCodec {
    public IdBothDirectoryInfoCodec() {
        super(FileInformationClass.FileIdBothDirectoryInformation, FileIdBothDirectoryInformation.class, IdBothDirectoryInfo::new);
    }
}
