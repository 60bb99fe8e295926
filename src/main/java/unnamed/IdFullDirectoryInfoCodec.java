package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileIdFullDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes IdFullDirectoryInfo records (FileIdFullDirectoryInformation). */
public final class IdFullDirectoryInfoCodec extends InfoCodec {
    public IdFullDirectoryInfoCodec() {
        super(FileInformationClass.FileIdFullDirectoryInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileIdFullDirectoryInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new IdFullDirectoryInfo(info);
    }
}
