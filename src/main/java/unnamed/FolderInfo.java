package unnamed;

/** One coder of a 7z folder: its method id and properties, and its stream counts. */
public final class FolderInfo {
    public byte[] methodId;
    public long numInStreams;
    public long numOutStreams;
    public byte[] properties;
}
