package unnamed;

public final class SetInfoRequest extends PlainData {
    public final BufferPool fileInfo;
    public final int infoType;
    public final byte[] data;

    public SetInfoRequest(SessionHeader sessionHeader, long messageId, long sessionId, BufferPool fileIdentity, int infoType, byte[] data) {
        // The structure size is fixed at 33 for this request.
        super(33, sessionHeader, SmbCommand.SMB2_SET_INFO, messageId, sessionId);
        this.fileInfo = fileIdentity;
        this.infoType = infoType;
        this.data = data;
    }

    @Override
    public final void encode(ZeroPaddingWriter writer) {
        writer.writeUInt16(structureSize);
        writer.writeByte((byte) 1);
        int type = this.infoType;
        // An info type of 0 is written as zero; any other value goes through codeOf.
        writer.writeByte(type == 0 ? (byte) 0 : (byte) (int) StringUtils.codeOf(type));
        byte[] payload = this.data;
        writer.writeUInt32((long) payload.length);
        writer.writeUInt16(96);
        writer.writeTwoZeros();
        writer.writeUInt32(0L);
        // The file identity sits between the fixed fields and the payload, whose length was
        // written earlier.
        this.fileInfo.writeTo(writer);
        writer.writeBytes(payload, payload.length);
    }

}
