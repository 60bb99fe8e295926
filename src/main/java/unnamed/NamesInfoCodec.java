/*
 * Registers the FileNamesInformation class with its library type and wraps each decoded record in
 * a NamesInfo.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileNamesInformation;

/** Reads and writes NamesInfo records (FileNamesInformation). */
public final class NamesInfoCodec extends InfoCodec {
    public NamesInfoCodec() {
        super(FileInformationClass.FileNamesInformation, FileNamesInformation.class, NamesInfo::new);
    }
}
