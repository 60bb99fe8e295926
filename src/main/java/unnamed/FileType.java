package unnamed;

/**
 * The kind of a file node. The constant name is also the name of the string resource that shows
 * the kind to the user.
 */
public enum FileType {
    NONE,
    FOLDER,
    IMAGE,
    AUDIO,
    VIDEO,
    EXTRAVIDEO,
    APP,
    TEXT,
    COMMONTEXT,
    DOCUMENT,
    COMPOUNDFILE,
    EBOOK,
    OFFICEFILE,
    COMPRESS
}
