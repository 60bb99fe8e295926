/*
 * Picks the SMB2 file information class, the library result type and the record constructor handed
 * to InfoCodec with one test, so the three always agree.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileEaInformation;

/** Reads EaInfo records (kind 1, FileEaInformation) or DirectoryInfo records (kind 0, FileDirectoryInformation). */
public final class EaOrDirectoryCodec extends InfoCodec {
    public final int kind;

    public EaOrDirectoryCodec(int kind) {
        // Any kind other than 1, not only 0, selects the directory-information triple.
        super(kind == 1 ? FileInformationClass.FileEaInformation : FileInformationClass.FileDirectoryInformation,
                kind == 1 ? FileEaInformation.class : FileDirectoryInformation.class,
                kind == 1 ? EaInfo::new : DirectoryInfo::new);
        this.kind = kind;
    }
}
