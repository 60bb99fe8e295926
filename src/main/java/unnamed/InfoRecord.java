package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** A file information record read by a FileInfoCodec codec: the smbj record it holds (info). Its subclasses name the class of information. */
public class InfoRecord implements Decoder3 {
    public final FileInformation info;

    public InfoRecord(FileInformation info) {
        this.info = info;
    }
}
