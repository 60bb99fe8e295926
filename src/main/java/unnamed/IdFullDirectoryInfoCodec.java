/*
 * Passes InfoCodec the FileIdFullDirectoryInformation class and its type, with
 * IdFullDirectoryInfo::new wrapping each decoded FileInformation.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileIdFullDirectoryInformation;

/** Reads and writes IdFullDirectoryInfo records (FileIdFullDirectoryInformation). */
public final class IdFullDirectoryInfoCodec extends InfoCodec {
    public IdFullDirectoryInfoCodec() {
        super(FileInformationClass.FileIdFullDirectoryInformation, FileIdFullDirectoryInformation.class, IdFullDirectoryInfo::new);
    }
}
