package unnamed;

import java.nio.ByteBuffer;

/**
 * One packet of a packet stream: its opcode and a read-only view of its payload.
 */
public final class PacketUnit {

    public final int opcode;
    public final ByteBuffer payload;

    public PacketUnit(int opcode, ByteBuffer payload) {
        this.opcode = opcode;
        this.payload = payload;
    }
}
