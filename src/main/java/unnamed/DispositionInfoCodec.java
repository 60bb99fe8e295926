/*
 * Ties the FileDispositionInformation class to DispositionInfo records, with DispositionInfo::new
 * as the record maker, for the InfoCodec base to use.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileDispositionInformation;

/** Reads and writes DispositionInfo records (FileDispositionInformation). */
public final class DispositionInfoCodec extends InfoCodec {
    public DispositionInfoCodec() {
        super(FileInformationClass.FileDispositionInformation, FileDispositionInformation.class, DispositionInfo::new);
    }
}
