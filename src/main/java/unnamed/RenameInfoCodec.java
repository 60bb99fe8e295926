/*
 * Tags rename info with information class 10 and hands the encoding to FileInfoCodec.
 */
package unnamed;

/** Writes FILE_RENAME_INFORMATION (class 10) through FileInfoCodec.encodeFileInfo. */
public final class RenameInfoCodec {
    public int getType() {
        return 10;
    }

    public void write(RenameInfo info, ZeroPaddingWriter buffer) {
        FileInfoCodec.encodeFileInfo(info, buffer);
    }
}
