package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * File kinds by name extension, MIME types, and the drawable names of the type icons. Icon names
 * are base names ("filetype_image", "folder", "harddisk"); the helpers add the size suffix of the
 * current icon size mode, so ResourceHelper.getDrawableId finds "filetype_image_small" or
 * "filetype_image_large".
 */
public final class FileTypes {
    /** Extension (lower case, no dot) to kind. */
    public static final HashMap<String, FileType> extensionTypes = new HashMap<>();
    /** Extensions registered at run time in addition to the built-in ones. */
    public static final ArrayList registeredTypes = new ArrayList();

    static {
        register(FileType.IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "ico", "tif", "tiff", "svg", "dng", "wbmp");
        register(FileType.AUDIO, "mp3", "wav", "flac", "aac", "m4a", "ogg", "oga", "opus", "wma", "amr", "ape", "mid", "midi", "mka", "aiff", "dsf", "dff");
        register(FileType.VIDEO, "mp4", "m4v", "mkv", "webm", "3gp", "3g2", "mov", "avi", "wmv", "flv", "ts", "m2ts", "mts", "mpg", "mpeg", "vob");
        register(FileType.EXTRAVIDEO, "rm", "rmvb", "asf", "f4v", "divx", "ogv");
        register(FileType.APP, "apk", "apks", "apkm", "xapk");
        register(FileType.TEXT, "txt", "log", "ini", "conf", "cfg", "md", "srt", "ass", "ssa", "lrc", "nfo");
        register(FileType.COMMONTEXT, "xml", "json", "html", "htm", "xhtml", "css", "js", "java", "c", "cpp", "h", "hpp", "py", "sh", "csv", "properties", "yml", "yaml");
        register(FileType.DOCUMENT, "pdf", "docx");
        register(FileType.COMPOUNDFILE, "msg", "vsd", "mpp");
        register(FileType.EBOOK, "epub", "mobi", "azw", "azw3", "fb2", "djvu");
        register(FileType.OFFICEFILE, "doc", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp", "rtf", "wps", "et", "dps");
        // FileUtils.getFileExtension gives "tar.gz", "tar.bz2" and "tar.lzma" whole.
        register(FileType.COMPRESS, "zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz", "jar", "lz4", "zst",
                "tar.gz", "tar.bz2", "tar.lzma");
    }

    private FileTypes() {
    }

    private static void register(FileType type, String... extensions) {
        for (String extension : extensions) {
            extensionTypes.put(extension, type);
        }
    }

    private static String extensionOf(String name) {
        String extension = FileUtils.getFileExtension(name);
        return TextUtils.isEmpty(extension) ? null : extension.toLowerCase(Locale.ROOT);
    }

    /** The kind of a file by its name; NONE when the extension is unknown or missing. */
    public static FileType getFileType(String name) {
        String extension = extensionOf(name);
        FileType type = extension == null ? null : extensionTypes.get(extension);
        if (type == null && name != null && DecompressProgressDialog.kindOf(name) != 0) {
            type = FileType.COMPRESS; // the names that the extract dialog takes (.zipx, .tbz2, .lzma, .ar, .cpio, ...)
        }
        return type == null ? FileType.NONE : type;
    }

    public static FileType typeFromName(String name) {
        return getFileType(name);
    }

    public static FileType fromName(String name) {
        return getFileType(name);
    }

    public static FileType forName(String name) {
        return getFileType(name);
    }

    /** The MIME type of a file by its name, or null when unknown. */
    public static String getMimeType(String name) {
        String extension = extensionOf(name);
        if (extension == null) {
            return null;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            switch (extension) {
                case "mkv":
                case "mka":
                    mime = "video/x-matroska";
                    break;
                case "srt":
                    mime = "application/x-subrip";
                    break;
                case "ass":
                case "ssa":
                    mime = "text/x-ssa";
                    break;
                default:
                    break;
            }
        }
        return mime;
    }

    public static String mimeTypeFor(String name) {
        return getMimeType(name);
    }

    /** The drawable name for an icon base name in the current icon size. */
    public static String iconName(String baseName) {
        return baseName + (DisplayUtils.iconSizeMode == 0 ? "_small" : "_large");
    }

    public static String iconKey(String baseName) {
        return iconName(baseName);
    }

    public static String getIconName(String baseName) {
        return iconName(baseName);
    }

    public static String getIconKey(String baseName) {
        return iconName(baseName);
    }

    public static String iconNameFor(String baseName) {
        return iconName(baseName);
    }

    public static String iconResource(String baseName) {
        return iconName(baseName);
    }

    public static String resolve(String baseName) {
        return iconName(baseName);
    }

    public static String lookup(String baseName) {
        return iconName(baseName);
    }

    public static String typeOf(String baseName) {
        return iconName(baseName);
    }

    public static String getTypeName(String baseName) {
        return iconName(baseName);
    }

    public static String getTypeKey(String baseName) {
        return iconName(baseName);
    }
    /**
     * The finer kind of a file guessed from its name, for the type icon. FileNode picks icons by
     * the ordinal, so the order of the constants is fixed.
     */
    public enum Guess {
        UNKNOWN, FOLDER, APK, BINARY, PLAIN_TEXT, LOG, WORD, RTF, SUBTITLE, ZIP, EXECUTABLE, FONT,
        DATABASE, IMAGE, AUDIO, VIDEO, PLAYLIST, CERTIFICATE, TORRENT, CALENDAR, CONTACT, SCRIPT,
        DISK_IMAGE, EMAIL, VECTOR_IMAGE, EBOOK, MARKUP, CONFIG, PACKAGE, MARKDOWN, SUBTITLE_ASS
    }

    private static final HashMap<String, Guess> guessTypes = new HashMap<>();

    static {
        guess(Guess.APK, "apk", "apks", "apkm", "xapk", "aab");
        guess(Guess.BINARY, "bin", "dat", "img");
        guess(Guess.PLAIN_TEXT, "txt", "text");
        guess(Guess.LOG, "log", "out");
        guess(Guess.WORD, "dot", "dotx", "pages");
        guess(Guess.RTF, "rtx");
        guess(Guess.SUBTITLE, "srt", "smi", "sub", "vtt", "lrc", "mpl", "psb");
        guess(Guess.ZIP, "zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz", "lz4", "zst", "z", "lzma");
        guess(Guess.EXECUTABLE, "exe", "msi", "bat", "com", "so", "dll");
        guess(Guess.FONT, "ttf", "otf", "woff", "woff2");
        guess(Guess.DATABASE, "db", "sqlite", "sqlite3", "mdb");
        guess(Guess.IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "ico", "tif", "tiff", "dng", "wbmp", "avif");
        guess(Guess.AUDIO, "mp3", "wav", "flac", "aac", "m4a", "ogg", "oga", "opus", "wma", "amr", "ape", "mid", "midi", "mka", "aiff", "dsf", "dff");
        guess(Guess.VIDEO, "mp4", "m4v", "mkv", "webm", "3gp", "3g2", "mov", "avi", "wmv", "flv", "ts", "m2ts", "mts", "mpg", "mpeg", "vob", "rm", "rmvb", "asf", "f4v", "divx", "ogv");
        guess(Guess.PLAYLIST, "m3u", "m3u8", "pls");
        guess(Guess.CERTIFICATE, "crt", "cer", "pem", "p12", "pfx", "der");
        guess(Guess.TORRENT, "torrent");
        guess(Guess.CALENDAR, "ics", "vcs");
        guess(Guess.CONTACT, "vcf");
        guess(Guess.SCRIPT, "bash", "zsh", "ps1", "rb", "php", "lua", "kt", "go", "rs", "swift", "ts", "sql");
        guess(Guess.DISK_IMAGE, "iso", "dmg", "vhd", "vmdk");
        guess(Guess.EMAIL, "eml", "msg");
        guess(Guess.VECTOR_IMAGE, "svg", "eps", "ai");
        guess(Guess.EBOOK, "epub", "mobi", "azw", "azw3", "fb2", "djvu", "chm");
        guess(Guess.MARKUP, "xml", "json", "yml", "yaml", "toml");
        guess(Guess.CONFIG, "ini", "conf", "cfg", "properties", "prop", "nfo");
        guess(Guess.PACKAGE, "jar", "deb", "rpm", "cab");
        guess(Guess.MARKDOWN, "md", "markdown");
        guess(Guess.SUBTITLE_ASS, "ass", "ssa");
    }

    private static void guess(Guess type, String... extensions) {
        for (String extension : extensions) {
            guessTypes.putIfAbsent(extension, type);
        }
    }

    /**
     * Guesses the kind of a file from its name: the extension table first, then the top level of
     * its MIME type; UNKNOWN when neither tells.
     */
    public static Guess guessType(String name) {
        String extension = extensionOf(name);
        if (extension == null) {
            return Guess.UNKNOWN;
        }
        Guess type = guessTypes.get(extension);
        if (type != null) {
            return type;
        }
        String mime = getMimeType(name);
        if (mime == null) {
            return Guess.UNKNOWN;
        }
        if (mime.startsWith("image/")) {
            return Guess.IMAGE;
        }
        if (mime.startsWith("audio/")) {
            return Guess.AUDIO;
        }
        if (mime.startsWith("video/")) {
            return Guess.VIDEO;
        }
        if (mime.startsWith("text/")) {
            return Guess.PLAIN_TEXT;
        }
        return Guess.UNKNOWN;
    }
}
