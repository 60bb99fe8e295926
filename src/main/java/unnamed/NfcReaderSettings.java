package unnamed;

/**
 * How tags are read: the reader-mode flags the NFC adapter is given.
 */
public final class NfcReaderSettings {
    public final int readerFlags;

    public NfcReaderSettings(int readerFlags) {
        this.readerFlags = readerFlags;
    }
}
