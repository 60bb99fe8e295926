/*
 * Pairs smbj's FileAccessInformation class with AccessInfo::new, so each record that is read is
 * wrapped as an AccessInfo.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAccessInformation;

/** Reads and writes AccessInfo records (FileAccessInformation). */
public final class AccessInfoCodec extends InfoCodec {
    public AccessInfoCodec() {
        super(FileInformationClass.FileAccessInformation, FileAccessInformation.class, AccessInfo::new);
    }
}
