package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ALL_INFORMATION: the basic, standard, internal, EA, access, position, mode, alignment and name information together. */
public final class AllInfo extends InfoRecord {
    public AllInfo(FileInformation info) {
        super(info);
    }
}
