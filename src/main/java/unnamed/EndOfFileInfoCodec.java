/*
 * Pairs SMB's FileEndOfFileInformation class and type with EndOfFileInfo::new as the InfoCodec's
 * record factory.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileEndOfFileInformation;

/** Reads and writes EndOfFileInfo records (FileEndOfFileInformation). */
public final class EndOfFileInfoCodec extends InfoCodec {
    public EndOfFileInfoCodec() {
        super(FileInformationClass.FileEndOfFileInformation, FileEndOfFileInformation.class, EndOfFileInfo::new);
    }
}
