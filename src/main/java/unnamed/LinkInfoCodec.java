/*
 * Registers FileLinkInformation, both as the information class and as the type, with LinkInfo::new
 * as the record factory, through the InfoCodec constructor.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileLinkInformation;

/** Reads and writes LinkInfo records (FileLinkInformation). */
public final class LinkInfoCodec extends InfoCodec {
    public LinkInfoCodec() {
        super(FileInformationClass.FileLinkInformation, FileLinkInformation.class, LinkInfo::new);
    }
}
