package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileBothDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes BothDirectoryInfo records (FileBothDirectoryInformation). */
public final class BothDirectoryInfoCodec extends InfoCodec {
    public BothDirectoryInfoCodec() {
        super(FileInformationClass.FileBothDirectoryInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileBothDirectoryInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new BothDirectoryInfo(info);
    }
}
