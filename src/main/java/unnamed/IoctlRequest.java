package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

/**
 * SMB2 IOCTL (StructureSize 57): runs controlCode on the file with the input bytes; the answer may
 * hold up to maxOutputResponse bytes. The input follows the fixed part at offset 120.
 */
public final class IoctlRequest extends PlainData {
    public final long controlCode;
    public final SMB2FileId fileId;
    public final ByteSlice input;
    public final int maxOutputResponse;

    public IoctlRequest(Dialect dialect, long sessionId, long treeId, long controlCode, SMB2FileId fileId, ByteSlice input, int maxOutputResponse) {
        super(57, dialect, SmbCommand.SMB2_IOCTL, sessionId, treeId);
        this.controlCode = controlCode;
        this.fileId = fileId;
        this.input = input;
        this.maxOutputResponse = maxOutputResponse;
    }

    @Override
    public final void writeTo(ZeroPaddingWriter buffer) {
        buffer.putUInt16(structureSize);
        buffer.putReserved2();
        buffer.putUInt32(controlCode);
        fileId.write(buffer);
        buffer.putUInt32(input.length > 0 ? 120 : 0); // InputOffset
        buffer.putUInt32(input.length); // InputCount
        buffer.putUInt32(0); // MaxInputResponse
        buffer.putUInt32(0); // OutputOffset
        buffer.putUInt32(0); // OutputCount
        buffer.putUInt32(maxOutputResponse);
        buffer.putUInt32(1); // Flags: SMB2_0_IOCTL_IS_FSCTL
        buffer.putReserved4();
        buffer.putRawBytes(input.data, input.offset, input.length);
    }
}
