/*
 * Extends a size-tracked entry with a 16-bit subtype code and a level byte read from a raw buffer.
 * detectKind maps the code to a SubHeaderType. dump logs the base header fields, the two sizes,
 * and the subtype and level through three separate loggers, each checked on its own.
 */
package unnamed;

public class BlockHeader extends TrackedSizeEntry {
    public static final Logger2 LOGGER2 = Loggers.forClass(BlockHeader.class);
    public final short headType;
    public byte levelFlags = 0;

    public BlockHeader(BlockHeader arch) {
        super(arch);
        // headType is copied directly from the source header.
        headType = arch.headType;
        levelFlags = arch.levelFlags;
    }

    /**
     * The buffer needs at least three bytes: the subtype code comes from bytes 0 and 1 and the
     * level from byte 2.
     */
    public BlockHeader(TrackedSizeEntry default3, byte[] buffer) {
        super(default3);
        headType = DisplayUtils2.readShort(buffer, 0);
        // levelFlags starts at 0, so the OR just stores byte 2. The compound assignment narrows
        // the masked int back to a byte.
        levelFlags |= buffer[2] & 255;
    }

    /**
     * Tries the six subtypes in a fixed order and returns the first whose matches accepts
     * headType, or null when none does.
     */
    public final SubHeaderType detectKind() {
        SubHeaderType headSubTypes = SubHeaderType.EA_HEAD;
        if (headSubTypes.matches(headType)) {
            return headSubTypes;
        }
        headSubTypes = SubHeaderType.UO_HEAD;
        if (headSubTypes.matches(headType)) {
            return headSubTypes;
        }
        headSubTypes = SubHeaderType.MAC_HEAD;
        if (headSubTypes.matches(headType)) {
            return headSubTypes;
        }
        headSubTypes = SubHeaderType.BEEA_HEAD;
        if (headSubTypes.matches(headType)) {
            return headSubTypes;
        }
        headSubTypes = SubHeaderType.NTACL_HEAD;
        if (headSubTypes.matches(headType)) {
            return headSubTypes;
        }
        headSubTypes = SubHeaderType.STREAM_HEAD;
        return headSubTypes.matches(headType) ? headSubTypes : null;
    }

    public void dump() {
        if (BaseHeader.LOGGER.isEnabled()) {
            // Stays "null" for a type number of 0 or any number outside 1 to 10.
            String t = "null";
            switch (typeValue()) {
                case 1 -> t = "MainHeader";
                case 2 -> t = "MarkHeader";
                case 3 -> t = "FileHeader";
                case 4 -> t = "CommHeader";
                case 5 -> t = "AvHeader";
                case 6 -> t = "SubHeader";
                case 7 -> t = "ProtectHeader";
                case 8 -> t = "SignHeader";
                case 9 -> t = "NewSubHeader";
                case 10 -> t = "EndArcHeader";
            }
            BaseHeader.LOGGER.log("HeaderType: " + t + "\nHeadCRC: " + Integer.toHexString(headCrc) + "\nFlags: " + Integer.toHexString(flags) + "\nHeaderSize: " + headerSize + "\nPosition in file: " + position);
        }
        if (TrackedSizeEntry.logger.isEnabled()) {
            TrackedSizeEntry.logger.logArgs(
                    "DataSize: {} packSize: {}",
                    size,
                    cachedSize
            );
        }
        if (LOGGER2.isEnabled()) {
            LOGGER2.logArg("subtype: {}", detectKind());
            LOGGER2.logArg("level: {}", levelFlags);
        }
    }
}
