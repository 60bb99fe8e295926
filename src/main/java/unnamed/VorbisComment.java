/*
 * Holds one parsed comment and copies its value into the builder field that its key names. Any key
 * outside the five handled ones leaves the builder unchanged.
 */
package unnamed;

/** One "KEY=value" comment of a Vorbis comment block; the common tags fill the media metadata. */
public final class VorbisComment implements MetadataEntry {
    public final String key;
    public final String value;

    public VorbisComment(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void writeTo(MediaMetadataBuilder builder) {
        // Vorbis keys are case-insensitive.
        switch (key.toUpperCase(java.util.Locale.US)) {
            // Locale.US keeps the uppercasing the same on every device language. A later entry
            // with the same key overwrites the field set by an earlier one.
            case "TITLE":
                builder.title = value;
                break;
            case "ARTIST":
                builder.artist = value;
                break;
            case "ALBUM":
                builder.albumTitle = value;
                break;
            case "ALBUMARTIST":
                builder.albumArtist = value;
                break;
            case "DESCRIPTION":
                builder.description = value;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "VC: " + key + "=" + value;
    }
}
