package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileLinkInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes LinkInfo records (FileLinkInformation). */
public final class LinkInfoCodec extends InfoCodec {
    public LinkInfoCodec() {
        super(FileInformationClass.FileLinkInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileLinkInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new LinkInfo(info);
    }
}
