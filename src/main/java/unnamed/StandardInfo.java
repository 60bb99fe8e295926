package unnamed;

/** FILE_STANDARD_INFORMATION as FileInfoCodec.decodeFileInfo reads it: end of file and directory flag. */
public final class StandardInfo implements Decoder3 {
    public long endOfFile;
    public boolean directory;
}
