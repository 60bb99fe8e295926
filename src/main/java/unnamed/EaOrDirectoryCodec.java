package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileEaInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads EaInfo records (kind 1, FileEaInformation) or DirectoryInfo records (kind 0, FileDirectoryInformation). */
public final class EaOrDirectoryCodec extends InfoCodec {
    public final int kind;

    public EaOrDirectoryCodec(int kind) {
        super(kind == 1 ? FileInformationClass.FileEaInformation : FileInformationClass.FileDirectoryInformation);
        this.kind = kind;
    }

    @Override
    public Class<? extends FileInformation> type() {
        return kind == 1 ? FileEaInformation.class : FileDirectoryInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return kind == 1 ? new EaInfo(info) : new DirectoryInfo(info);
    }
}
