/*
 * Picks, by kind, the SMB information class, the record type and the record factory that InfoCodec
 * works with.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileFullDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileStreamInformation;

/** Reads stream records (kind 1, FileStreamInformation) or FullDirectoryInfo records (kind 0, FileFullDirectoryInformation). */
public final class StreamOrFullDirectoryCodec extends InfoCodec {
    public final int kind;

    public StreamOrFullDirectoryCodec(int kind) {
        // Only kind 1 selects stream information with InfoRecord; every other value, not just 0,
        // selects full directory information with FullDirectoryInfo.
        super(kind == 1 ? FileInformationClass.FileStreamInformation : FileInformationClass.FileFullDirectoryInformation,
                kind == 1 ? FileStreamInformation.class : FileFullDirectoryInformation.class,
                kind == 1 ? InfoRecord::new : FullDirectoryInfo::new);
        this.kind = kind;
    }
}
