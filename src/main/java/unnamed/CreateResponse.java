package unnamed;

import java.util.EnumSet;

public final class CreateResponse extends PlainData {

  public BufferPool key;

  public EnumSet<FileAttribute> attributes;

  @Override
  public final void readBody(ZeroPaddingWriter r) throws DecodeException {
    r.readUInt16();
    r.readByte(); // OplockLevel
    r.readByte(); // flags
    final Endianness builtins = r.endianness;
    final CreateAction createAction = (CreateAction) ArmInstructions.toEnum(builtins.readUInt32(r), CreateAction.class, null);
    ActivityUtils.readFileTime(r); // CreationTime
    ActivityUtils.readFileTime(r); // LastAccessTime
    ActivityUtils.readFileTime(r); // LastWriteTime
    ActivityUtils.readFileTime(r); // ChangeTime
    r.readLong(8); // AllocationSize
    r.readLong(8); // EndofFile
    this.attributes = ArmInstructions.toEnumSet(builtins.readUInt32(r), FileAttribute.class);
    // Skips the 4 bytes that sit between the attributes and the two 8-byte halves of the key.
    r.skip(4);
    final Object pool = BufferPool.NONE;
    final byte[] firstPart = new byte[8];
    r.readRawBytes(firstPart, 8);
    final byte[] secondPart = new byte[8];
    r.readRawBytes(secondPart, 8);
    // The two 8-byte halves together form the handle key.
    key = new BufferPool(firstPart, secondPart, 10);
    r.readUInt32();   // Contexts Offset
    r.readUInt32();   // Contexts Length
  }
}
