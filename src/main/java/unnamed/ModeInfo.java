/*
 * Wraps a FileInformation value as an InfoRecord by handing it to the superclass.
 */
package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_MODE_INFORMATION: the open mode. */
public final class ModeInfo extends InfoRecord {
    public ModeInfo(FileInformation info) {
        super(info);
    }
}
