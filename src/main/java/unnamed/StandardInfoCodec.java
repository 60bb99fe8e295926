/*
 * Decoder for information class 5: getType reports that class number and decode hands the source
 * to the shared FileInfoCodec reader.
 */
package unnamed;

/** Reads FILE_STANDARD_INFORMATION (class 5) through FileInfoCodec.decodeFileInfo. */
public final class StandardInfoCodec implements Decoder2 {
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public Decoder3 decode(DataSource source) throws DecodeException {
        return FileInfoCodec.decodeFileInfo(source);
    }
}
