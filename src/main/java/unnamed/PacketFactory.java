package unnamed;

import com.hierynomus.protocol.PacketData;
import com.hierynomus.protocol.commons.buffer.Buffer;

/** Recognizes an SMB packet kind by its first bytes and reads such a packet. */
public interface PacketFactory {
    boolean hasMagic(byte[] bytes);

    PacketData read(byte[] bytes) throws Buffer.BufferException, Smbv1NotSupportedException;
}
