/*
 * Holds one decoded allocation-size record by passing the library's FileInformation up to
 * InfoRecord.
 */
package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ALLOCATION_INFORMATION: the allocation size. */
public final class AllocationInfo extends InfoRecord {
    public AllocationInfo(FileInformation info) {
        super(info);
    }
}
