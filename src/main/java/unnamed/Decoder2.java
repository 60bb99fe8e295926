package unnamed;

/**
 * Reads one kind of file information record. The information class code and the reading step are
 * each known under two names (getType/getLength/infoType/getInfoClass, decode/read); an
 * implementation overrides one name of each and the others lead to it.
 */
public interface Decoder2 {
    default int getType() {
        return getLength();
    }

    default int getLength() {
        return getType();
    }

    default int infoType() {
        return getType();
    }

    default int getInfoClass() {
        return getType();
    }

    default Decoder3 decode(DataSource source) throws DecodeException {
        return read(source);
    }

    default Decoder3 read(DataSource source) throws DecodeException {
        return decode(source);
    }
}
