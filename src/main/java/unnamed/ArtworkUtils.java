/*
 * Finds and decodes cover art for a media item, trying artwork embedded in MediaMetadata, then a
 * caller-supplied ArtworkLoader, then sibling images fetched over HTTP from a loopback host, then
 * image files in the item's local directory. The choice of cover is shared: findCoverFileName
 * prefers fixed cover names such as cover or folder, then falls back to scoring image names
 * against the track name. Bitmaps are decoded in two passes, bounds first, so
 * calculateInSampleSize can pick a power-of-two downscale for the requested width. Loader results
 * are kept in a static LRU byte cache capped by entry count and total bytes, and artworkCache and
 * cacheSize must only be touched while holding cacheLock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.MediaMetadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class ArtworkUtils {
    /**
     * readRemoteArtworkBytes gives up once a download passes this many bytes, and its Range header
     * asks for exactly this many.
     */
    private static final int ARTWORK_BYTES_MAX = 8 * 1024 * 1024;
    /**
     * Caps both a single entry, since larger arrays are not cached at all, and the sum of all
     * cached entries.
     */
    private static final int CACHE_BYTES_MAX = 16 * 1024 * 1024;
    /**
     * Most entries the cache keeps; cacheArtwork evicts least recently used entries beyond this.
     */
    private static final int ARTWORK_MAX_COUNT = 16;
    /**
     * Guards artworkCache and cacheSize, which are public and must change together.
     */
    public static final Object cacheLock = new Object();
    /**
     * Sum of the lengths of the arrays held in artworkCache, kept in step by cacheArtwork; read or
     * write it only under cacheLock.
     */
    public static int cacheSize = 0;
    // Access-ordered, so the first entry is always the least recently used one
    public static final LinkedHashMap<String, byte[]> artworkCache =
            new LinkedHashMap<String, byte[]>(16, 0.75F, true);
    /**
     * Cover base names in priority order: findCoverFileName tries every extension of an earlier
     * name before any later name.
     */
    public static final String[] coverNames = {"cover", "folder", "front", "album", "artwork", "albumart"};
    /**
     * Extension priority within one cover name, compared case-insensitively after a dot.
     */
    public static final String[] imageExtensions = {"jpg", "jpeg", "png", "webp", "bmp"};
    /**
     * Exact names requested one by one for loopback HTTP URIs in loadBitmap; each entry costs one
     * request and the first that decodes wins, so the order is the priority.
     */
    public static final String[] coverFileNames = {
            "cover.jpg", "cover.jpeg", "cover.png", "cover.webp", "cover.bmp",
            "folder.jpg", "folder.jpeg", "folder.png", "folder.webp", "folder.bmp",
            "front.jpg", "front.jpeg", "front.bmp",
            "album.jpg", "album.bmp",
            "artwork.jpg", "artwork.bmp"
    };

    /**
     * Doubles the sample size while both half-dimensions divided by it still reach reqWidth,
     * giving the largest power of two that leaves each side at least reqWidth. Example: a
     * 2000x1000 image with reqWidth 200 has halves 1000 and 500; sizes 1 and 2 pass, at 4 the
     * height half is 125, so 4 is returned and the decode is 500x250. The width target also limits
     * height, a reqWidth of 0 or less counts as 1, and zero bounds give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize = 1;
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;
        final int reqSize = Math.max(1, reqWidth);
        while ((halfHeight / inSampleSize) >= reqSize && (halfWidth / inSampleSize) >= reqSize) {
            inSampleSize *= 2;
        }
        return Math.max(1, inSampleSize);
    }

    /**
     * Two-pass decode: reads only the bounds, then decodes with the computed sample size. Returns
     * null for null or empty data, unreadable bounds, or when decoding throws a RuntimeException
     * or runs out of memory.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth) {
        if (data == null || data.length == 0) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = Math.max(1, options.inSampleSize);
        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Fresh options, so the real decode does not keep inJustDecodeBounds set.
                final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = Math.max(1, decodeOptions.inSampleSize = calculateInSampleSize(options, reqWidth));
                return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            }
        } catch (RuntimeException | OutOfMemoryError ignored) { }
        return null;
    }

    /**
     * True only when a bounds-only decode reports positive width and height; no pixels are
     * allocated, and any RuntimeException or OutOfMemoryError counts as invalid.
     */
    public static boolean isValidImage(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = Math.max(1, options.inSampleSize);
        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (RuntimeException | OutOfMemoryError ignored) {
            return false;
        }
    }

    /**
     * Stores a private copy, so later changes to the caller's array do not alter the cache. Does
     * nothing for an empty key, null or empty data, or data larger than CACHE_BYTES_MAX.
     */
    public static void cacheArtwork(String cacheKey, byte[] data) {
        if (TextUtils.isEmpty(cacheKey) || data == null || data.length == 0 || data.length > CACHE_BYTES_MAX) {
            return;
        }
        synchronized (cacheLock) {
            // put moves an existing key to the most recently used end and returns the old array,
            // whose length is taken out of the running total.
            final byte[] previous = artworkCache.put(cacheKey, java.util.Arrays.copyOf(data, data.length));
            if (previous != null) {
                cacheSize -= previous.length;
            }
            cacheSize += data.length;
            // Evicts from the least recently used end until both caps hold. The new entry sits at
            // the other end and is at most CACHE_BYTES_MAX, so once older entries are gone the
            // loop stops without evicting it. Example: 16 entries totalling 15 MiB plus a new 2
            // MiB entry make 17 entries and 17 MiB, and the oldest entries go until both limits
            // are met.
            while (artworkCache.size() > ARTWORK_MAX_COUNT || cacheSize > CACHE_BYTES_MAX) {
                final java.util.Map.Entry<String, byte[]> eldest = artworkCache.entrySet().iterator().next();
                final byte[] removed = eldest.getValue();
                cacheSize -= removed == null ? 0 : removed.length;
                artworkCache.remove(eldest.getKey());
            }
        }
    }

    /**
     * A cache hit returns a copy; otherwise the loader lists names, findCoverFileName picks one,
     * and its bytes are returned and cached only if they pass isValidImage. Returns null when
     * nothing is chosen, the bytes are invalid, or an IOException or RuntimeException occurs.
     * loader.clear runs after every attempt that reaches the loader, but not on a cache hit.
     */
    public static byte[] loadArtworkBytes(
            String fileName,
            ArtworkLoader loader,
            String cacheKey
    ) {
        final byte[] cached;
        // An empty key skips the cache lookup; cacheArtwork also ignores it, so such loads are
        // never cached.
        if (TextUtils.isEmpty(cacheKey)) {
            cached = null;
        } else {
            synchronized (cacheLock) {
                final byte[] value = artworkCache.get(cacheKey);
                // Copied under the lock, so callers can change the result without touching the
                // cached array.
                cached = value == null ? null : java.util.Arrays.copyOf(value, value.length);
            }
        }
        if (cached != null) {
            return cached;
        }
        // Only the last name is matched, so plain paths, smb paths and URIs all reduce to a file
        // name; a null result makes scoreCoverName return 0.
        final String trackFileName = getMediaUriFileName(fileName);

        try {
            final List<String> paths = loader.listNames();
            final String imageName = findCoverFileName(trackFileName, paths);
            if (TextUtils.isEmpty(imageName)) {
                return null;
            } else {
                final byte[] data = loader.readFileBytes(imageName);
                if (isValidImage(data)) {
                    cacheArtwork(cacheKey, data);
                    return data;
                } else {
                    return null;
                }
            }
        } catch (IOException | RuntimeException ignored) {
            return null;
        } finally {
            // Swallowing clear's own RuntimeException keeps it from replacing the value being
            // returned.
            try { loader.clear(); } catch (RuntimeException ignored) { }
        }
    }

    // Last name of a plain path, an "smb://" path or a URI, including smb paths carried by a URI
    private static String getMediaUriFileName(String mediaUriString) {
        if (TextUtils.isEmpty(mediaUriString)) {
            return null;
        }
        if (mediaUriString.regionMatches(true, 0, "smb://", 0, 6)) {
            return new File(mediaUriString).getName();
        }
        try {
            final Uri uri = Uri.parse(mediaUriString);
            // Only strings with a scheme are treated as URIs; a plain path has none and reaches
            // File.getName below.
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                final List<String> pathSegments = uri.getPathSegments();
                // getPathSegments decodes each segment, so the path /smb/share/Music%2FA%2Ft.flac
                // yields the single segment Music/A/t.flac, whose text after the last '/' is
                // t.flac.
                if (pathSegments != null && pathSegments.size() >= 3 && "smb".equals(pathSegments.get(0))) {
                    String name = pathSegments.get(2);
                    final int lastSlash = name.lastIndexOf('/');
                    if (lastSlash >= 0) {
                        name = name.substring(lastSlash + 1);
                    }
                    return name;
                }
                // Any other URI yields its decoded last path segment, which is null when the path
                // is empty.
                return uri.getLastPathSegment();
            }
        } catch (RuntimeException ignored) { }
        // Reached for plain paths and when parsing throws.
        return new File(mediaUriString).getName();
    }

    /**
     * Returns null when the list is null, empty or holds no name ParcelWriter.isImageFile accepts.
     * Fixed cover names win first, searched by cover name, then extension, then images in
     * case-insensitive order, so cover.png beats folder.jpg and COVER.jpg beats cover.png. Only
     * then is the track name used, through findPreferredCoverName.
     */
    public static String findCoverFileName(String trackFileName, List<String> fileNames) {
        if (fileNames == null || fileNames.isEmpty()) {
            return null;
        }
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> images = new ArrayList<String>();
        for (String name : fileNames) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            names.add(name);
            if (ParcelWriter.isImageFile(name)) {
                images.add(name);
            }
        }
        if (images.isEmpty()) {
            return null;
        }

        // Sorting makes the pick independent of listing order; the first match in this order wins
        // ties.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(images, String.CASE_INSENSITIVE_ORDER);

        for (String coverName : coverNames) {
            for (String ext : imageExtensions) {
                for (String imageName : images) {
                    if (matchesCoverFileName(imageName, coverName, ext)) {
                        return imageName;
                    }
                }
            }
        }

        // Gets all names, not just images, because its cue-folder fallback counts audio and cue
        // files.
        final String preferredName = findPreferredCoverName(names, trackFileName);
        if (!TextUtils.isEmpty(preferredName)) {
            // The preferred name is returned only if it is one of the collected images, compared
            // exactly.
            for (String imageName : images) {
                if (TextUtils.equals(imageName, preferredName)) {
                    return imageName;
                }
            }
        }
        return null;
    }

    /**
     * Case-insensitive exact match of coverName plus a dot plus ext, e.g. Folder.JPG for folder
     * and jpg. For albumart, any name starting with albumart_ and ending with the extension also
     * matches, such as AlbumArt_Large.jpg. Locale.US keeps lowercasing independent of the device
     * locale.
     */
    private static boolean matchesCoverFileName(String imageName, String coverName, String ext) {
        if (TextUtils.isEmpty(imageName)) {
            return false;
        }
        final String lowerName = imageName.toLowerCase(Locale.US);
        final String suffix = "." + ext;
        if ("albumart".equals(coverName) && lowerName.startsWith("albumart_") && lowerName.endsWith(suffix)) {
            return true;
        }
        return lowerName.equals(coverName + suffix);
    }

    // Picks the image whose name best matches the track; failing that, the first image of a single-track cue folder
    private static String findPreferredCoverName(List<String> names, String trackFileName) {
        if (names.isEmpty()) {
            return null;
        }
        final ArrayList<String> images = new ArrayList<String>();
        final ArrayList<String> allNames = new ArrayList<String>();
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            allNames.add(name);
            if (ParcelWriter.isImageFile(name)) {
                images.add(name);
            }
        }
        Collections.sort(images, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(allNames, String.CASE_INSENSITIVE_ORDER);

        // Only a strictly higher score replaces the best, so among equal scores the first image in
        // case-insensitive order wins, and a score of 0 never counts.
        String bestName = null;
        int bestScore = 0;
        for (String imageName : images) {
            final int score = scoreCoverName(imageName, trackFileName);
            if (score > bestScore) {
                bestName = imageName;
                bestScore = score;
            }
        }
        if (bestScore > 0) {
            return bestName;
        }

        // Cue files are counted apart and left out of the audio count; getExtension results are
        // compared against ".cue" with its dot.
        int audioCount = 0;
        int cueCount = 0;
        for (String name : allNames) {
            final String extension = ParcelWriter.getExtension(name);
            if (".cue".equals(extension)) {
                cueCount++;
                continue;
            }
            if (ParcelWriter.isAudioExtension(extension)) {
                audioCount++;
            }
        }
        if (cueCount == 1 && audioCount == 1 && !images.isEmpty()) {
            return images.get(0);
        }
        return null;
    }

    /**
     * Returns 0 unless the track has an extension ParcelWriter.isAudioExtension accepts. Both
     * names lose their extension and pass through ParcelWriter.normalizeName. Equal keys score
     * 1000; a key that begins the other followed by a space scores 800 plus the shorter length, so
     * keys abc and abc live give 803.
     */
    private static int scoreCoverName(String imageName, String trackFileName) {
        if (TextUtils.isEmpty(imageName) || TextUtils.isEmpty(trackFileName)
                || !ParcelWriter.isAudioExtension(ParcelWriter.getExtension(trackFileName))) {
            return 0;
        }
        final String imageKey = ParcelWriter.normalizeName(stripExtension(imageName));
        final String trackKey = ParcelWriter.normalizeName(stripExtension(trackFileName));
        if (TextUtils.isEmpty(imageKey) || TextUtils.isEmpty(trackKey)) {
            return 0;
        }
        if (imageKey.equals(trackKey)) {
            return 1000;
        }
        if (imageKey.startsWith(trackKey + " ") || trackKey.startsWith(imageKey.concat(" "))) {
            return Math.min(imageKey.length(), trackKey.length()) + 800;
        }
        // Each track word of two or more characters found among the image words adds 100, and each
        // image word left unmatched subtracts 5. Example: track key live my song and image key my
        // song front match my and song, giving 200 - 5 = 195.
        final String[] imageWords = imageKey.split(" ");
        final String[] trackWords = trackKey.split(" ");
        int matches = 0;
        for (String trackWord : trackWords) {
            if (trackWord.length() >= 2) {
                for (String imageWord : imageWords) {
                    if (trackWord.equals(imageWord)) {
                        matches++;
                        break;
                    }
                }
            }
        }
        int score = matches == 0 ? 0 : matches * 100 - Math.max(0, imageWords.length - matches) * 5;
        // Falls back to shared leading characters when no word matched or the penalty outweighed
        // the matches; at least 4 shared characters score their count plus 40, so track01 and
        // track02 share track0 and score 46.
        if (score <= 0) {
            final int maxLength = Math.min(imageKey.length(), trackKey.length());
            int prefixLength = 0;
            while (prefixLength < maxLength && imageKey.charAt(prefixLength) == trackKey.charAt(prefixLength)) {
                prefixLength++;
            }
            score = prefixLength >= 4 ? prefixLength + 40 : 0;
        }
        return score;
    }

    /**
     * Cuts at the last dot; a dot at index 0 is kept, so .hidden stays whole, and a name with no
     * dot comes back unchanged.
     */
    private static String stripExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        final int lastDot = name.lastIndexOf('.');
        return lastDot > 0 ? name.substring(0, lastDot) : name;
    }

    /**
     * Tries sources in order: embedded metadata artwork, the custom loader if it accepts the
     * string, loopback HTTP siblings, then local sibling files. Each decode is downsampled toward
     * widthPx; returns null when no source gives a decodable image.
     */
    public static Bitmap loadBitmap(String mediaUriString, MediaMetadata metadataInfo, int widthPx, ArtworkLoader loader, String artworkKey) {
        if (metadataInfo != null) {
            final byte[] embedded = metadataInfo.artworkData;
            final Bitmap embeddedBitmap = (embedded == null || embedded.length == 0) ? null
                    : decodeSampledBitmap(embedded, widthPx);
            if (embeddedBitmap != null) {
                return embeddedBitmap;
            }
        }

        if (!TextUtils.isEmpty(mediaUriString)) {
            boolean customLoaderCanLoad;
            // A loader that throws from isAvailable is treated as unable to load.
            if (loader != null) {
                try {
                    customLoaderCanLoad = loader.isAvailable(mediaUriString);
                } catch (RuntimeException ignored) {
                    customLoaderCanLoad = false;
                }
            } else {
                customLoaderCanLoad = false;
            }
            // Once the loader accepts the string its result is final: a null from loading or
            // decoding is returned without trying later sources. The cache key falls back to the
            // media string when artworkKey is empty.
            if (customLoaderCanLoad) {
                final byte[] data = loadArtworkBytes(mediaUriString, loader, TextUtils.isEmpty(artworkKey) ? mediaUriString : artworkKey);
                return decodeSampledBitmap(data, widthPx);
            }

            final Uri uri = Uri.parse(mediaUriString);
            if (uri != null) {
                final String scheme = uri.getScheme();
                final boolean httpScheme = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                if (httpScheme) {
                    final String host = uri.getHost();
                    // Only loopback hosts are probed; any other http or https URI returns null
                    // without a network request.
                    final boolean localMediaPathsOnly = "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host) || "::1".equals(host);
                    if (!localMediaPathsOnly) {
                        return null;
                    }
                    for (String coverName : coverFileNames) {
                        final String coverMediaUriString = buildSiblingMediaUriFileName(uri, coverName);
                        if (TextUtils.isEmpty(coverMediaUriString)) {
                            continue;
                        }
                        final byte[] data = readRemoteArtworkBytes(coverMediaUriString);
                        final Bitmap bitmap = decodeSampledBitmap(data, widthPx);
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                    return null;
                }
            }

            // Any other string, including URIs with non-HTTP schemes, is read as a filesystem path
            // and its parent directory is searched.
            final File file = new File(mediaUriString);
            final File rawParent = file.getParentFile();
            if (rawParent != null && rawParent.isDirectory()) {
                final String fileName = file.getName();
                final File[] rawFiles = rawParent.listFiles();
                File imageFile = null;
                if (rawFiles != null && rawFiles.length != 0) {
                    final ArrayList<File> rawSiblingFiles = new ArrayList<File>(rawFiles.length);
                    for (File rawFile : rawFiles) {
                        // Only readable regular files are candidates, so directories and
                        // unreadable files never become covers.
                        if (rawFile != null && rawFile.isFile() && rawFile.canRead()) {
                            rawSiblingFiles.add(rawFile);
                        }
                    }
                    Collections.sort(rawSiblingFiles, new FileNameComparator(0));
                    final ArrayList<String> rawSiblingNames = new ArrayList<String>();
                    for (File siblingFile : rawSiblingFiles) {
                        if (siblingFile == null || TextUtils.isEmpty(siblingFile.getName())) {
                            continue;
                        }
                        rawSiblingNames.add(siblingFile.getName());
                    }
                    // The chosen name is mapped back to its File by exact name match.
                    final String imageName = findCoverFileName(fileName, rawSiblingNames);
                    if (!TextUtils.isEmpty(imageName)) {
                        for (File siblingFile : rawSiblingFiles) {
                            if (TextUtils.equals(siblingFile.getName(), imageName)) {
                                imageFile = siblingFile;
                                break;
                            }
                        }
                    }
                }
                if (imageFile != null) {
                    // Same bounds-then-sample decode as decodeSampledBitmap, reading from the file
                    // path rather than a byte array.
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = Math.max(1, options.inSampleSize);
                    try {
                        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = Math.max(1, decodeOptions.inSampleSize = calculateInSampleSize(options, widthPx));
                            return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
                        }
                    } catch (RuntimeException | OutOfMemoryError ignored) { }
                }
            }
        }
        return null;
    }

    // Replaces the last path element of the URI with the given file name, keeping the "/smb/<share>/" form
    private static String buildSiblingMediaUriFileName(Uri uri, String coverName) {
        final List<String> pathSegments = uri.getPathSegments();
        // In the /smb/<share>/<path> form the path after the share is one decoded segment, whose
        // text after the last '/' is replaced, so Music/A/t.flac becomes Music/A/cover.jpg.
        // Uri.encode also escapes '/', keeping the new path one segment. A file at the share root
        // has no '/' and yields null, which the caller skips.
        if (pathSegments != null && pathSegments.size() >= 3 && "smb".equals(pathSegments.get(0))) {
            final String smbPath = pathSegments.get(2);
            final int lastSlash = smbPath.lastIndexOf('/');
            if (lastSlash < 0) {
                return null;
            }
            final String siblingPath = smbPath.substring(0, lastSlash + 1) + coverName;
            return uri.buildUpon()
                    .encodedPath("/smb/" + Uri.encode(pathSegments.get(1)) + "/" + Uri.encode(siblingPath))
                    .fragment(null).build().toString();
        }
        // Other URIs keep the encoded path through its last '/' and append the encoded cover name,
        // so /media/a/t.mp3 becomes /media/a/cover.jpg. buildUpon keeps the query, and the
        // fragment is cleared.
        final String encodedPath = uri.getEncodedPath();
        if (TextUtils.isEmpty(encodedPath)) {
            return null;
        }
        final int lastSlash = encodedPath.lastIndexOf('/');
        if (lastSlash < 0) {
            return null;
        }
        return uri.buildUpon()
                .encodedPath(encodedPath.substring(0, lastSlash + 1) + Uri.encode(coverName))
                .fragment(null).build().toString();
    }

    /**
     * Returns null on a status other than 200 or 206, an oversize body, or any IOException or
     * RuntimeException; the stream and connection are closed on every path.
     */
    private static byte[] readRemoteArtworkBytes(String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(1200);
            connection.setReadTimeout(2500);
            // Bytes 0 through 8388607 are exactly ARTWORK_BYTES_MAX bytes; a server may ignore the
            // header and answer 200 with the whole file, which the read loop still limits.
            connection.setRequestProperty("Range", "bytes=0-8388607");
            final int responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                return null;
            }
            input = connection.getInputStream();
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[262144];
            int total = 0;
            while (true) {
                final int read = input.read(buffer);
                if (read == -1) {
                    return output.toByteArray();
                }
                total += read;
                // A body of exactly ARTWORK_BYTES_MAX bytes is accepted; one byte more returns
                // null and drops what was read.
                if (total > ARTWORK_BYTES_MAX) {
                    return null;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException ignored) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) { }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
