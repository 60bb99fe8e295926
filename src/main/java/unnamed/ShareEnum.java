/*
 * Opens the srvsvc pipe on IPC$, binds it to the SRVSVC interface, sends one NetrShareEnum request
 * naming the connected host, gathers the reply's stub bytes across fragments and decodes the
 * level-1 share entries. enumerate drives that order; header, request, call, parse and string are
 * its steps, each writing or reading little-endian NDR through ByteBuffer. Each call opens and
 * closes its own share and pipe, so nothing is kept between calls.
 */
package unnamed;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ImpersonationLevel;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.NamedPipe;
import com.hierynomus.smbj.share.PipeShare;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Lists a server's shares: NetrShareEnum (level 1) of the SRVSVC interface, a DCE/RPC call made
 * over the \PIPE\srvsvc named pipe of the IPC$ share. smbj carries the pipe; this class writes the
 * bind and request PDUs and reads the NDR reply.
 */
public final class ShareEnum {
    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    public static final ShareEnum INSTANCE = new ShareEnum();

    /** SRVSVC 4b324fc8-1670-01d3-1278-5a47bf6ee188 v3.0 and NDR 8a885d04-1ceb-11c9-9fe8-08002b104860 v2.0. */
    private static final byte[] SRVSVC = {(byte) 0xc8, 0x4f, 0x32, 0x4b, 0x70, 0x16, (byte) 0xd3, 0x01, 0x12, 0x78, 0x5a, 0x47, (byte) 0xbf, 0x6e, (byte) 0xe1, (byte) 0x88};
    private static final byte[] NDR = {0x04, 0x5d, (byte) 0x88, (byte) 0x8a, (byte) 0xeb, 0x1c, (byte) 0xc9, 0x11, (byte) 0x9f, (byte) 0xe8, 0x08, 0x00, 0x2b, 0x10, 0x48, 0x60};

    public final ArrayList<ShareInfo> enumerate(TreeConnector session) throws Exception {
        try (PipeShare ipc = (PipeShare) session.session.connectShare("IPC$");
             NamedPipe pipe = ipc.open("srvsvc", SMB2ImpersonationLevel.Impersonation, EnumSet.of(AccessMask.MAXIMUM_ALLOWED), null,
                     EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_WRITE), SMB2CreateDisposition.FILE_OPEN, null)) {
            // 72 bytes: the 16-byte common header, two fragment sizes, association group, one
            // context count with padding, then the one presentation context with both syntaxes.
            ByteBuffer bind = le(72);
            header(bind, 11, 72, 1);
            bind.putShort((short) 4280).putShort((short) 4280).putInt(0).put((byte) 1).put(new byte[3]);
            bind.putShort((short) 0).put((byte) 1).put((byte) 0).put(SRVSVC).putShort((short) 3).putShort((short) 0).put(NDR).putInt(2);
            byte[] ack = pipe.transact(bind.array());
            // The reply's packet-type byte must be 12; any other value, or a reply shorter than 3
            // bytes, stops before the request is sent.
            if (ack.length < 3 || ack[2] != 12) {
                throw new SmbRuntimeException("SRVSVC bind rejected");
            }
            return parse(call(pipe, request(session.session.getConnection().getRemoteHostname())));
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void header(ByteBuffer b, int type, int length, int callId) {
        // The 16-byte header every PDU starts with: version 5.0, packet type, flags 3 for a single
        // first-and-last fragment, little-endian data representation, fragment length, no auth
        // data, call id.
        b.put((byte) 5).put((byte) 0).put((byte) type).put((byte) 3).putInt(0x10).putShort((short) length).putShort((short) 0).putInt(callId);
    }

    /** NetrShareEnum(ServerName, {Level 1, empty container}, MAX_PREFERRED_LENGTH, ResumeHandle 0). */
    private static byte[] request(String host) {
        byte[] name = ("\\\\" + host + "\0").getBytes(StandardCharsets.UTF_16LE);
        int chars = name.length / 2;
        // 16 bytes for the name's referent, max count, offset and actual count, the name padded to
        // 4, 20 for level, switch, container pointer, entry count and buffer pointer, 4 for the
        // preferred length, 8 for the resume handle; for host "ab" the name is 5 chars, 10 bytes
        // padded to 12, so stub is 60 and total 84.
        int stub = 16 + ((name.length + 3) & ~3) + 20 + 4 + 8;
        int total = 24 + stub;
        ByteBuffer b = le(total);
        header(b, 0, total, 2);
        // The stub length serves as allocation hint, context 0 is the one bound, opnum 15 selects
        // NetrShareEnum.
        b.putInt(stub).putShort((short) 0).putShort((short) 15);
        b.putInt(0x20000).putInt(chars).putInt(0).putInt(chars).put(name);
        // NDR aligns the field after the UTF-16 name to 4 bytes.
        while ((b.position() & 3) != 0) {
            b.put((byte) 0);
        }
        b.putInt(1).putInt(1).putInt(0x20004).putInt(0).putInt(0);
        b.putInt(0xFFFFFFFF);
        b.putInt(0x20008).putInt(0);
        return b.array();
    }

    /** Sends the request and joins the stub data of every response fragment. */
    private static byte[] call(NamedPipe pipe, byte[] request) {
        // The first transact returns at most 64 KiB; any further bytes come from pipe.read.
        byte[] buf = new byte[65536];
        int n = pipe.transact(request, 0, request.length, buf, 0, buf.length);
        ByteArrayOutputStream stub = new ByteArrayOutputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        pending.write(buf, 0, n);
        while (true) {
            byte[] data = pending.toByteArray();
            // Reads until 16 header bytes are in, then until the whole fragment its length field
            // names is buffered; the length is read only once 16 bytes exist.
            while (data.length < 16 || data.length < (ByteBuffer.wrap(data, 8, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF)) {
                int r = pipe.read(buf);
                if (r <= 0) {
                    throw new SmbRuntimeException("SRVSVC reply truncated");
                }
                pending.write(buf, 0, r);
                data = pending.toByteArray();
            }
            if (data[2] != 2) {
                throw new SmbRuntimeException("SRVSVC call failed");
            }
            int fragLength = ByteBuffer.wrap(data, 8, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            int authLength = ByteBuffer.wrap(data, 10, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            // Stub data starts after the 24-byte response header and ends before any auth trailer,
            // its 8-byte header plus authLength.
            stub.write(data, 24, fragLength - 24 - (authLength > 0 ? authLength + 8 : 0));
            pending.reset();
            // Bytes past this fragment begin the next one and are kept for the next pass.
            pending.write(data, fragLength, data.length - fragLength);
            // Flag bit 2 marks the last fragment; until it arrives the loop decodes the next one.
            if ((data[3] & 2) != 0) {
                return stub.toByteArray();
            }
        }
    }

    private static ArrayList<ShareInfo> parse(byte[] stub) {
        ByteBuffer b = ByteBuffer.wrap(stub).order(ByteOrder.LITTLE_ENDIAN);
        // The WERROR result is the stub's last 4 bytes; any nonzero value throws.
        int status = b.getInt(stub.length - 4);
        if (status != 0) {
            throw new SmbStatusException(status & 0xFFFFFFFFL, "NetrShareEnum");
        }
        // Skips the level and the union switch.
        b.getInt();
        b.getInt();
        ArrayList<ShareInfo> out = new ArrayList<>();
        // A null container pointer means no entries.
        if (b.getInt() == 0) {
            return out;
        }
        int count = b.getInt();
        if (b.getInt() == 0) {
            return out;
        }
        // After a non-null array pointer, the array's conformant max count is skipped.
        b.getInt();
        int[] namePtr = new int[count];
        int[] types = new int[count];
        int[] remarkPtr = new int[count];
        for (int i = 0; i < count; i++) {
            namePtr[i] = b.getInt();
            types[i] = b.getInt();
            remarkPtr[i] = b.getInt();
        }
        // Strings follow all fixed parts, each non-null one in entry order, name before remark, as
        // NDR defers pointed-to data.
        for (int i = 0; i < count; i++) {
            String name = namePtr[i] != 0 ? string(b) : null;
            String remark = remarkPtr[i] != 0 ? string(b) : null;
            out.add(new ShareInfo(name, types[i], remark));
        }
        return out;
    }

    /** An NDR conformant varying UTF-16 string, its terminating zero dropped, padded to 4 bytes. */
    private static String string(ByteBuffer b) {
        b.getInt();
        b.getInt();
        // Only the actual count sizes the string; max count and offset are skipped.
        int chars = b.getInt();
        byte[] raw = new byte[chars * 2];
        b.get(raw);
        while ((b.position() & 3) != 0) {
            b.get();
        }
        String s = new String(raw, StandardCharsets.UTF_16LE);
        return s.endsWith("\0") ? s.substring(0, s.length() - 1) : s;
    }
}
