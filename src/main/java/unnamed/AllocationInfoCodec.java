/*
 * Hands the InfoCodec base the FileAllocationInformation class, its library type and
 * AllocationInfo::new, so records of this class come out as AllocationInfo.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAllocationInformation;

/** Reads and writes AllocationInfo records (FileAllocationInformation). */
public final class AllocationInfoCodec extends InfoCodec {
    public AllocationInfoCodec() {
        super(FileInformationClass.FileAllocationInformation, FileAllocationInformation.class, AllocationInfo::new);
    }
}
