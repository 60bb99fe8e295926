package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * SMB2 QUERY_DIRECTORY request that enumerates a directory with a wildcard
 * search pattern.
 */
public final class Smb2QueryDirectoryRequest extends CountedRecord {

  public final int fileInformationClass;

  public final Set queryFlags;

  public final BufferPool fileId;

  public final String searchPattern;

  public
  Smb2QueryDirectoryRequest(SessionHeader session, long sessionId, long treeId,BufferPool fileId, int fileInformationClass, EnumSet queryFlags, int creditCharge) {
    super(33, session, SmbCommand.SMB2_QUERY_DIRECTORY, sessionId, treeId, creditCharge);

    this.fileInformationClass = fileInformationClass;
    this.queryFlags = queryFlags;
    this.fileId = fileId;
    // "*" (wildcard)
    this.searchPattern = "*";
  }

  @Override
  public
  void writeTo(ZeroPaddingWriter writer) {
    writer.writeUInt16(structureSize);

    writer.writeByte((byte) FileInformationClasses.toValue(this.fileInformationClass));
    writer.writeByte((byte) ArmInstructions.toBitmask(this.queryFlags));

    writer.writeUInt32(0L); // FileIndex

    this.fileId.write(writer);

    // The pattern is written straight after the fixed fields, so its offset is constant.
    final int spBufferOffset = 96;
    writer.writeUInt16(spBufferOffset);

    final int spLength = this.searchPattern.length();
    // The length is given in bytes of UTF-16LE, two per char here. The "*" pattern gives 2.
    writer.writeUInt16(2*(spLength));

    // Worked example: a credit charge of 2 allows 131072 bytes. The output length sent is the
    // smaller of this and maxPayloadSize.
    final int recursiveMaxOutputLength =  ((PacketHeader) header).creditCharge*65536; // credit charge * 64k
    writer.writeUInt32(Math.min(maxPayloadSize,recursiveMaxOutputLength)); // OutputBufferLength
    // search pattern
    writer.writeString(this.searchPattern, Charsets.UTF_16LE);
  }

}
