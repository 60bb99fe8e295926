package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * SMB2 CREATE (StructureSize 57): opens path with the impersonation level, access, attributes,
 * share access, disposition and options given; the name follows the fixed part at offset 120.
 */
public final class CreateRequest extends PlainData {
    public final int impersonationLevel;
    public final Set<AccessMask> accessMask;
    public final Set attributes;
    public final Set<ShareAccess> shareAccess;
    public final int createDisposition;
    public final Set createOptions;
    public final SmbPath path;

    public CreateRequest(Dialect dialect, long sessionId, long treeId, int impersonationLevel, Set<AccessMask> accessMask, Set attributes, Set<ShareAccess> shareAccess, int createDisposition, Set createOptions, SmbPath path) {
        super(57, dialect, SmbCommand.SMB2_CREATE, sessionId, treeId);
        this.impersonationLevel = impersonationLevel;
        this.accessMask = accessMask;
        this.attributes = attributes;
        this.shareAccess = shareAccess;
        this.createDisposition = createDisposition;
        this.createOptions = createOptions;
        this.path = path;
    }

    @Override
    public final void writeTo(ZeroPaddingWriter buffer) {
        buffer.putUInt16(structureSize);
        buffer.putByte((byte) 0); // SecurityFlags
        buffer.putByte((byte) 0); // RequestedOplockLevel
        buffer.putUInt32(impersonationLevel);
        buffer.putReserved(8); // SmbCreateFlags
        buffer.putReserved(8);
        long access = 0;
        for (AccessMask mask : accessMask) {
            access |= mask.getValue();
        }
        buffer.putUInt32(access);
        buffer.putUInt32(attributes == null ? 0 : jp.U(attributes));
        long share = 0;
        for (ShareAccess s : shareAccess) {
            share |= s.getValue();
        }
        buffer.putUInt32(share);
        buffer.putUInt32(createDisposition);
        buffer.putUInt32(createOptions == null ? 0 : jp.U(createOptions));
        byte[] name = path.path == null ? new byte[0] : path.path.getBytes(StandardCharsets.UTF_16LE);
        buffer.putUInt16(120); // NameOffset: header 64 + fixed part 56
        buffer.putUInt16(name.length);
        buffer.putUInt32(0); // CreateContextsOffset
        buffer.putUInt32(0); // CreateContextsLength
        // The buffer holds at least one byte even for an empty name.
        buffer.putRawBytes(name.length == 0 ? new byte[1] : name);
    }
}
