/*
 * Hands the InfoCodec base the FileAllInformation class, its library type and AllInfo::new as the
 * factory for its records.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;

/** Reads and writes AllInfo records (FileAllInformation). */
public final class AllInfoCodec extends InfoCodec {
    public AllInfoCodec() {
        super(FileInformationClass.FileAllInformation, FileAllInformation.class, AllInfo::new);
    }
}
