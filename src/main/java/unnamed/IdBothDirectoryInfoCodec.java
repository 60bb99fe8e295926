package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes IdBothDirectoryInfo records (FileIdBothDirectoryInformation). */
public final class IdBothDirectoryInfoCodec extends InfoCodec {
    public IdBothDirectoryInfoCodec() {
        super(FileInformationClass.FileIdBothDirectoryInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileIdBothDirectoryInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new IdBothDirectoryInfo(info);
    }
}
