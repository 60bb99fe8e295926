package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A named highlighting grammar: its tokens (NamedItemList) in match order.
 */
public final class Grammar {
    public final String name;
    public final List tokens;
    /** The Scheduler whose queue TaskRunnable6 kind 2 drains (another role under this name). */
    public Object scheduler;
    /** The DataInput an RPC structure is read from (another role under this name). */
    public Object input;

    public Grammar(String name, List tokens) {
        this.name = name;
        this.tokens = tokens;
    }

    /** Aligns the RPC input to the given width. */
    public void setWidth(BitWidth width) throws IOException {
        ((DataInput) input).align(width.mask + 1);
    }

    /** Reads and drops count bytes of the RPC input. */
    public void skip(int count) throws IOException {
        DataInput in = (DataInput) input;
        for (int i = 0; i < count; i++) {
            in.readUnsignedByte();
        }
    }

    /** Reads the deferred content of an RPC structure from the input. */
    public void writeObject(Structure structure) throws IOException {
        structure.readFrom(this);
        structure.afterRead(this);
        structure.writeTo(this);
    }
}
