/*
 * Fills a lookup table from FileType ordinals to the case numbers 1 through 11 when the class
 * loads. The array is sized from FileType.values(), so any ordinal that is not assigned stays 0.
 * Each NoSuchFieldError catch lets loading go on if that constant is missing at run time; it
 * leaves only that entry at 0.
 */
package unnamed;

/** Maps each {@link FileType} ordinal to its case number in a switch over file categories. */
public abstract class FileTypeSwitchMap2 {
    public static final int[] CATEGORY_CASES = new int[FileType.values().length];

    static {
        try {
            CATEGORY_CASES[FileType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.EXTRAVIDEO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.APP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.COMMONTEXT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.DOCUMENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.COMPOUNDFILE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.EBOOK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            CATEGORY_CASES[FileType.OFFICEFILE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
