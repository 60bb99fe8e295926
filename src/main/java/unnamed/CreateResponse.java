/*
 * Decodes the body of an SMB2 CREATE response and keeps only the file attributes and the 16-byte
 * file id. Every other fixed field is read and discarded so the reader stays aligned with the
 * layout, and the fields must be read in exactly this order.
 */
package unnamed;

import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateAction;
import com.hierynomus.mssmb2.SMB2FileId;
import com.hierynomus.protocol.commons.EnumWithValue;
import com.hierynomus.protocol.commons.buffer.Buffer;
import com.hierynomus.protocol.commons.buffer.Endian;

import java.util.EnumSet;

public final class CreateResponse extends PlainData {

  public SMB2FileId key;

  public EnumSet<FileAttributes> attributes;

  @Override
  public final void readBody(ZeroPaddingWriter r) throws DecodeException, Buffer.BufferException {
    // StructureSize, read only to advance past it.
    r.readUInt16();
    r.readByte(); // OplockLevel
    r.readByte(); // flags
    final Endian builtins = Endian.LE;
    final SMB2CreateAction createAction = EnumWithValue.EnumUtils.valueOf(builtins.readUInt32(r), SMB2CreateAction.class, null);
    ActivityUtils.readFileTime(r); // CreationTime
    ActivityUtils.readFileTime(r); // LastAccessTime
    ActivityUtils.readFileTime(r); // LastWriteTime
    ActivityUtils.readFileTime(r); // ChangeTime
    r.readLong(); // AllocationSize
    r.readLong(); // EndofFile
    this.attributes = EnumWithValue.EnumUtils.toEnumSet(builtins.readUInt32(r), FileAttributes.class);
    // Skips the 4-byte reserved field that follows FileAttributes in the layout.
    r.skip(4);
    final Object pool = null;
    final byte[] firstPart = new byte[8];
    // The file id is two raw 8-byte halves, persistent then volatile, passed to SMB2FileId in that
    // order.
    r.readRawBytes(firstPart, 0, 8);
    final byte[] secondPart = new byte[8];
    r.readRawBytes(secondPart, 0, 8);
    key = new SMB2FileId(firstPart, secondPart);
    r.readUInt32();   // Contexts Offset
    r.readUInt32();   // Contexts Length
  }
}
