/*
 * Sliding byte window for a match finder. write() appends input at streamPos, getAvailable()
 * advances pos and reports how many bytes lie ahead, and processPendingBytes() replays positions
 * that were put off through the subclass's movePos once pos is below checkPos. keepSizeBefore
 * bytes of history and keepSizeAfter bytes of lookahead are kept, and when pos nears the end the
 * live part is slid to the front.
 */
package unnamed;

public abstract class OutWindow {
    public final byte[] buf;
    public int pos = -1;
    public final int bufSize;
    public int streamPos;
    public int pendingLen;
    public int checkPos;
    public final int cutValue;
    public boolean finishing;
    public final int keepSizeBefore;
    public final int keepSizeAfter;

    public abstract void initBuffer(ArrayPool pool);

    public abstract MatchBuffer getMatchFinder();

    public abstract void movePos(int i);

    public OutWindow(int dictSize, int numBits, int numPropBits, int cutValue, ArrayPool pool) {
        int maxBufferSize;
        pos     = -1;
        checkPos= -1;
        finishing = false;
        streamPos = 0;
        pendingLen = 0;
        keepSizeBefore = numBits + dictSize;
        keepSizeAfter = numPropBits + 273;
        maxBufferSize = keepSizeBefore + keepSizeAfter;
        // Extra room is half the dictionary plus 256 KiB, capped at 2^29; for example, dictSize 1
        // MiB adds 786,432 bytes.
        this.bufSize = maxBufferSize + Math.min(dictSize / 2 + 256 * 1024, 1 << 29);
        this.buf        = pool.allocate(this.bufSize);
        this.cutValue   = cutValue;
    }

    public static void normalize(int itemCount, int decrement, int[] array) {
        for (int i = 0; i < itemCount; i++) {
            int v = array[i];
            array[i] = v <= decrement ? 0 : v - decrement;
        }
    }

    public final int write(byte[] data, int offset, int length) {
        final int newPos;
        // The shift is rounded down to a multiple of 16: with pos 500 and keepSizeBefore 100,
        // numItems is 401, from is 400, and pos, checkPos and streamPos all drop by 400.
        if (pos >= bufSize - keepSizeAfter) {
            int numItems = pos + 1 - keepSizeBefore;
            int from = numItems & 0xFFFFFFF0;
            System.arraycopy(buf,  from,
                    buf,    0, streamPos - from);
            pos -= from;
            checkPos = checkPos - from;
            streamPos -= from;
        }

        int remaining = bufSize  - streamPos;
        // Input is clipped to the free space, so the return value can be less than length and the
        // caller must write the rest.
        if (length > remaining) {
            length = remaining;
        }
        System.arraycopy(data, offset, buf, streamPos, length);
        streamPos += length;

        newPos = streamPos;
        if (newPos >= keepSizeAfter) {
            checkPos = streamPos - keepSizeAfter;
        }

        processPendingBytes();
        return length;
    }

    public final int getByte(int idx) {
        return buf[pos - idx] & 0xFF;
    }

    public final int getByteAt(int offset, int idx) {
        return buf[pos + offset - idx] & 0xFF;
    }


    public final int getAvailable(int numItems) {
        int rem = ++pos;
        rem = streamPos - rem;
        // When fewer than numItems bytes remain, 0 is returned and the position is counted in
        // pendingLen, unless finishing with at least 4 bytes left.
        if (rem < numItems  &&  (rem < 4  ||  !this.finishing)) {
            this.pendingLen++;
            return 0;
        }
        return rem;
    }

    public final void processPendingBytes() {
        int pending = this.pendingLen;
        if (pending > 0) {
            int position = this.pos;
            if (position < checkPos) {
                this.pos = position - pending;
                this.pendingLen = 0;
                movePos(pending);
            }
        }
    }
}
