/*
 * Maps each FileType ordinal to a fixed case number from 1 to 11 for switch statements. The table
 * is built once, when the class loads.
 */
package unnamed;

// Case indices for switch statements over FileType
public abstract class FileTypeSwitchMap {
    /**
     * Sized by the number of FileType constants at load time. Ordinals not set below keep 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$unnamed$FileType = new int[FileType.values().length];

    static {
        // Each assignment has its own try. A constant absent at run time raises NoSuchFieldError
        // only for that entry, which stays 0 while the rest are still filled.
        try {
            $SwitchMap$unnamed$FileType[FileType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.EXTRAVIDEO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.APP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.COMMONTEXT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.DOCUMENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.COMPOUNDFILE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.EBOOK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FileType[FileType.OFFICEFILE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
