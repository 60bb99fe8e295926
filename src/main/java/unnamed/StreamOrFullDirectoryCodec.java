package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileFullDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileStreamInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads stream records (kind 1, FileStreamInformation) or FullDirectoryInfo records (kind 0, FileFullDirectoryInformation). */
public final class StreamOrFullDirectoryCodec extends InfoCodec {
    public final int kind;

    public StreamOrFullDirectoryCodec(int kind) {
        super(kind == 1 ? FileInformationClass.FileStreamInformation : FileInformationClass.FileFullDirectoryInformation);
        this.kind = kind;
    }

    @Override
    public Class<? extends FileInformation> type() {
        return kind == 1 ? FileStreamInformation.class : FileFullDirectoryInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return kind == 1 ? new InfoRecord(info) : new FullDirectoryInfo(info);
    }
}
