/*
 * Supplies InfoCodec with the FilePositionInformation type and class, and uses PositionInfo::new
 * to wrap each record.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FilePositionInformation;

/** Reads and writes PositionInfo records (FilePositionInformation). */
public final class PositionInfoCodec extends InfoCodec {
    public PositionInfoCodec() {
        super(FileInformationClass.FilePositionInformation, FilePositionInformation.class, PositionInfo::new);
    }
}
