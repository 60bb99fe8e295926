package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileInternalInformation;
import com.hierynomus.msfscc.fileinformation.FileAlignmentInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads AlignmentInfo records (kind 1, FileAlignmentInformation) or InternalInfo records (kind 0, FileInternalInformation). */
public final class AlignmentOrInternalCodec extends InfoCodec {
    public final int kind;

    public AlignmentOrInternalCodec(int kind) {
        super(kind == 1 ? FileInformationClass.FileAlignmentInformation : FileInformationClass.FileInternalInformation);
        this.kind = kind;
    }

    @Override
    public Class<? extends FileInformation> type() {
        return kind == 1 ? FileAlignmentInformation.class : FileInternalInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return kind == 1 ? new AlignmentInfo(info) : new InternalInfo(info);
    }
}
