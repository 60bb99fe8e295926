package unnamed;

/** The character a recognizer has just read: its code, and whether it or its trail is invalid. */
public final class DecodeState {
    public int code;
    public int nextIndex;
    public boolean invalid;
    public boolean invalidTrail;
    public boolean done;

    /** The next raw input byte (0-255), or -1 at the end, which also sets done. */
    public int readByte(Iso2022Decoder decoder) {
        if (decoder.pending == null || this.nextIndex >= decoder.pendingLength) {
            this.done = true;
            return -1;
        }
        return decoder.pending[this.nextIndex++] & 0xff;
    }
}
