/*
 * Binds the FileModeInformation class and library type to ModeInfo, passing ModeInfo::new as the
 * factory InfoCodec uses to wrap each value.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileModeInformation;

/** Reads and writes ModeInfo records (FileModeInformation). */
public final class ModeInfoCodec extends InfoCodec {
    public ModeInfoCodec() {
        super(FileInformationClass.FileModeInformation, FileModeInformation.class, ModeInfo::new);
    }
}
