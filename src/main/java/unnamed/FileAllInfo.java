package unnamed;

import com.hierynomus.msfscc.fileinformation.FileAllInformation;

/**
 * What an SMB server tells about one file. accessTime holds the creation time (FileEntry reads it
 * as the creation time).
 */
public final class FileAllInfo {
    public final FileBasicInfo basicInfo;
    public final FileStandardInfo standardInfo;
    public final FileTimeValue accessTime;

    public FileAllInfo(FileAllInformation info) {
        this.basicInfo = new FileBasicInfo(info.getBasicInformation());
        this.standardInfo = new FileStandardInfo(info.getStandardInformation());
        this.accessTime = FileTimeValue.of(info.getBasicInformation().getCreationTime());
    }
}
