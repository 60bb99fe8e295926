/*
 * Builds and serializes an SMB2 QUERY_DIRECTORY request whose search pattern is fixed to "*".
 * writeTo emits the fixed fields and the file id, then the pattern in UTF-16LE.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;
import com.hierynomus.protocol.commons.EnumWithValue;

import java.util.EnumSet;
import java.util.Set;

/**
 * SMB2 QUERY_DIRECTORY request that enumerates a directory with a wildcard
 * search pattern.
 */
public final class Smb2QueryDirectoryRequest extends CountedRecord {

  public final int fileInformationClass;

  public final Set queryFlags;

  public final SMB2FileId fileId;

  public final String searchPattern;

  public
  Smb2QueryDirectoryRequest(Dialect session, long sessionId, long treeId,SMB2FileId fileId, int fileInformationClass, EnumSet queryFlags, int creditCharge) {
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
    writer.putUInt16(structureSize);

    writer.putByte((byte) StringUtils.codeOf(this.fileInformationClass));
    writer.putByte((byte) EnumWithValue.EnumUtils.toLong(this.queryFlags));

    writer.putUInt32(0L); // FileIndex

    this.fileId.write(writer);

    // 96 is the 64-byte SMB2 header plus the 32 fixed request bytes, which places the pattern
    // right after them.
    final int spBufferOffset = 96;
    writer.putUInt16(spBufferOffset);

    final int spLength = this.searchPattern.length();
    // The length is in bytes: each UTF-16LE character takes two, so "*" gives 2.
    writer.putUInt16(2*(spLength));

    // With a count of 2 this is 131,072, which is then capped at maxPayloadSize.
    final int recursiveMaxOutputLength =  getCount()*65536; // credit charge * 64k
    writer.putUInt32(Math.min(maxPayloadSize,recursiveMaxOutputLength)); // OutputBufferLength
    // search pattern
    writer.putString(this.searchPattern, Charsets.UTF_16LE);
  }

}
