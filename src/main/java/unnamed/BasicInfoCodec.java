/*
 * Ties the FileBasicInformation class, its smbj information class and the BasicInfo constructor
 * together, so the superclass does all the coding.
 */
package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileBasicInformation;

/** Reads and writes BasicInfo records (FileBasicInformation). */
public final class BasicInfoCodec extends InfoCodec {
    public BasicInfoCodec() {
        super(FileInformationClass.FileBasicInformation, FileBasicInformation.class, BasicInfo::new);
    }
}
