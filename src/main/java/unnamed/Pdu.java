package unnamed;

import java.io.IOException;

/** An RPC PDU: the 16-byte common header, read before the body of each type. */
public abstract class Pdu {
    public PduType type;
    /** The fragment length: header and body, in bytes. */
    public int length;

    public void readBody(Grammar grammar) throws IOException {
        DataInput in = (DataInput) grammar.input;
        // Version and minor version.
        in.readUnsignedByte();
        in.readUnsignedByte();
        int ptype = in.readUnsignedByte();
        PduType[] types = PduType.values();
        if (ptype >= types.length) {
            MultiRoleHandler.throwIoException("Invalid PDU type: ", ptype);
        }
        type = types[ptype];
        // Flags, then the 4-byte data representation.
        in.readUnsignedByte();
        in.readInt();
        length = in.readUnsignedShort();
        // Auth length and call id.
        in.readUnsignedShort();
        in.readInt();
    }
}
