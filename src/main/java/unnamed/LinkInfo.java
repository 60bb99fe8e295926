package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_LINK_INFORMATION: the name of a new hard link. */
public final class LinkInfo extends InfoRecord {
    public LinkInfo(FileInformation info) {
        super(info);
    }
}
