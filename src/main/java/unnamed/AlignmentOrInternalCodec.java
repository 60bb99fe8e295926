/*
 * Picks, from one kind flag, which SMB file information class, smbj result type and record
 * constructor the base InfoCodec gets.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileInternalInformation;
import com.hierynomus.msfscc.fileinformation.FileAlignmentInformation;

/** Reads AlignmentInfo records (kind 1, FileAlignmentInformation) or InternalInfo records (kind 0, FileInternalInformation). */
public final class AlignmentOrInternalCodec extends InfoCodec {
    public final int kind;

    public AlignmentOrInternalCodec(int kind) {
        // Any kind other than 1, such as 2 or -1, falls back to the internal-information triple.
        super(kind == 1 ? FileInformationClass.FileAlignmentInformation : FileInformationClass.FileInternalInformation,
                kind == 1 ? FileAlignmentInformation.class : FileInternalInformation.class,
                kind == 1 ? AlignmentInfo::new : InternalInfo::new);
        this.kind = kind;
    }
}
