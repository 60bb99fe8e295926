package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAccessInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes AccessInfo records (FileAccessInformation). */
public final class AccessInfoCodec extends InfoCodec {
    public AccessInfoCodec() {
        super(FileInformationClass.FileAccessInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileAccessInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new AccessInfo(info);
    }
}
