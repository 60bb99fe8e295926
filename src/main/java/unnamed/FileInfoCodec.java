/*
 * Keeps two lookup tables from file-information record classes to codec objects, filled once when
 * the class loads, and reads or writes two record layouts directly. getHandler consults only
 * handlersByType. Some codec instances are registered in both tables: allocation, basic and mode
 * each share one object. decodeFileInfo pulls an end-of-file value and a directory flag out of a
 * fixed run of fields and discards the rest. encodeFileInfo writes a rename record field by field
 * in a set order.
 */
package unnamed;

import java.util.HashMap;

public abstract class FileInfoCodec {
    /**
     * Record class to codec; this is the table getHandler searches.
     */
    public static final HashMap handlersByType = new HashMap();
    /**
     * Second record-class-to-codec table, filled in the static block but not read by any code in
     * this class.
     */
    public static final HashMap handlersByClass = new HashMap();

    public static Decoder2 getHandler(Class cls) {
        Decoder2 handler = (Decoder2) handlersByType.get(cls);
        if (handler != null) {
            return handler;
        }
        // An unsupported class is reported through TypeTagAdapter.fail, and null is returned only
        // if that call returns normally.
        TypeTagAdapter.fail("FileInformationClass not supported - ", cls);
        return null;
    }

    static {
        handlersByType.put(AccessInfo.class, new AccessInfoCodec());
        // One codec class serves two record types, told apart by its constructor argument: 1 here
        // and 0 for InternalInfo.
        handlersByType.put(AlignmentInfo.class, new AlignmentOrInternalCodec(1));
        handlersByType.put(AllInfo.class, new AllInfoCodec());
        AllocationInfoCodec allocationCodec = new AllocationInfoCodec();
        handlersByType.put(AllocationInfo.class, allocationCodec);
        handlersByClass.put(AllocationInfo.class, allocationCodec);
        BasicInfoCodec basicCodec = new BasicInfoCodec();
        handlersByType.put(BasicInfo.class, basicCodec);
        handlersByClass.put(BasicInfo.class, basicCodec);
        handlersByClass.put(DispositionInfo.class, new DispositionInfoCodec());
        // EaInfo and DirectoryInfo share EaOrDirectoryCodec with arguments 1 and 0, the same
        // pattern as StreamOrFullDirectoryCodec below.
        handlersByType.put(EaInfo.class, new EaOrDirectoryCodec(1));
        handlersByType.put(StreamInfo.class, new StreamOrFullDirectoryCodec(1));
        handlersByClass.put(EndOfFileInfo.class, new EndOfFileInfoCodec());
        handlersByType.put(InternalInfo.class, new AlignmentOrInternalCodec(0));
        ModeInfoCodec modeCodec = new ModeInfoCodec();
        handlersByType.put(ModeInfo.class, modeCodec);
        handlersByClass.put(ModeInfo.class, modeCodec);
        handlersByType.put(PositionInfo.class, new PositionInfoCodec());
        handlersByType.put(StandardInfo.class, new StandardInfoCodec());
        handlersByType.put(BothDirectoryInfo.class, new BothDirectoryInfoCodec());
        handlersByType.put(DirectoryInfo.class, new EaOrDirectoryCodec(0));
        handlersByType.put(FullDirectoryInfo.class, new StreamOrFullDirectoryCodec(0));
        handlersByType.put(IdBothDirectoryInfo.class, new IdBothDirectoryInfoCodec());
        handlersByType.put(IdFullDirectoryInfo.class, new IdFullDirectoryInfoCodec());
        handlersByType.put(NamesInfo.class, new NamesInfoCodec());
        handlersByClass.put(RenameInfo.class, new RenameInfoCodec());
        handlersByClass.put(LinkInfo.class, new LinkInfoCodec());
    }

    public static StandardInfo decodeFileInfo(DataSource dataSource) throws DecodeException {
        // The first 8-byte value is read only to move past it; its result is discarded.
        dataSource.endian.readUInt64(dataSource);
        Endianness endianness = dataSource.endian;
        long endOfFile = endianness.readLong(dataSource);
        // The 4-byte field and the byte after it are also read and dropped, so the directory flag
        // is read from the correct position.
        endianness.readUInt32(dataSource);
        dataSource.readByte();
        int directoryFlag = dataSource.readByte();
        boolean directory = true;
        // Any nonzero flag byte counts as a directory; only 0 means a plain file.
        if (directoryFlag == 0) {
            directory = false;
        }
        // The final 2 bytes are skipped so the source ends up past the whole record.
        dataSource.skip(2);
        StandardInfo info = new StandardInfo();
        info.endOfFile = endOfFile;
        info.directory = directory;
        return info;
    }

    /**
     * Layout: 1 flag byte, 7 zero bytes, an 8-byte zero, a 4-byte name length, then the name
     * bytes. The length is twice the name's character count, not bytes.length: 10 characters give 20.
     */
    public static void encodeFileInfo(RenameInfo info, ZeroPaddingWriter zeroPaddingWriter) {
        zeroPaddingWriter.putByte((byte) (info.replace ? 1 : 0));
        // Seven explicit zero bytes follow the flag, so the 8-byte zero lands at offset 8.
        zeroPaddingWriter.putRawBytes(new byte[]{0, 0, 0, 0, 0, 0, 0}, 0, 7);
        zeroPaddingWriter.putLong(0L);
        zeroPaddingWriter.putUInt32(info.fileName.length() * 2L);
        byte[] bytes = info.fileName.getBytes(Charsets.UNICODE);
        zeroPaddingWriter.putRawBytes(bytes, 0, bytes.length);
    }
}
