/*
 * SMB2 SET_INFO request. It writes the fixed fields, then the file id, then the raw information
 * buffer.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

public final class SetInfoRequest extends PlainData {
    public final SMB2FileId fileInfo;
    public final int infoType;
    public final byte[] data;

    public SetInfoRequest(Dialect sessionHeader, long messageId, long sessionId, SMB2FileId fileIdentity, int infoType, byte[] data) {
        super(33, sessionHeader, SmbCommand.SMB2_SET_INFO, messageId, sessionId);
        this.fileInfo = fileIdentity;
        this.infoType = infoType;
        this.data = data;
    }

    @Override
    public final void encode(ZeroPaddingWriter writer) {
        writer.putUInt16(structureSize);
        // Per SMB2, this byte is the InfoType, set to file information, and the next byte is the
        // information class, 0 or codeOf(type).
        writer.putByte((byte) 1);
        int type = this.infoType;
        writer.putByte(type == 0 ? (byte) 0 : (byte) (int) StringUtils.codeOf(type));
        byte[] payload = this.data;
        writer.putUInt32((long) payload.length);
        // 96 is the buffer offset: the 64-byte SMB2 header plus the 32 fixed bytes that come
        // before the buffer.
        writer.putUInt16(96);
        writer.putReserved2();
        // AdditionalInformation is always zero.
        writer.putUInt32(0L);
        this.fileInfo.write(writer);
        writer.putRawBytes(payload, 0, payload.length);
    }

}
