package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAllocationInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes AllocationInfo records (FileAllocationInformation). */
public final class AllocationInfoCodec extends InfoCodec {
    public AllocationInfoCodec() {
        super(FileInformationClass.FileAllocationInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileAllocationInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new AllocationInfo(info);
    }
}
