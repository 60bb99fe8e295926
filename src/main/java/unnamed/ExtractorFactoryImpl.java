/*
 * Builds the ordered list of media extractors to try for a source. createExtractorsFor puts first
 * the type guessed from the first Content-Type header value, then the URI's type if it differs,
 * then every remaining id in extractorOrder. addExtractor turns each id into zero, one or two
 * extractors, reading the shared listener, flags, mode and ioFactory. Building the list and
 * replacing the listener both hold the instance lock.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Extractor Factory - 提取器工厂 */
public final class ExtractorFactoryImpl implements ExtractorFactory {

    /**
     * Fallback order tried after the hinted types; it holds 21 ids, matching the list's initial
     * capacity, and omits 13, which addExtractor has no case for.
     */
    public static final int[] extractorOrder = {
            5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7,
            16, 15, 14, 17, 18, 19, 20, 21
    };

    /**
     * Source for type 4; when it yields nothing, a FlacFallbackExtractor is used instead.
     */
    public static final TaggedValueHolder sniffedExtractorPool =
            new TaggedValueHolder(new ModeDelegate(8));

    /**
     * Source for type 15; a null result adds no extractor.
     */
    public static final TaggedValueHolder fallbackExtractorPool =
            new TaggedValueHolder(new Log3(7));

    /**
     * Handed to the subtitle, PES, MP4 chunk, MPEG audio and AVI extractors that addExtractor
     * creates; replaced through setTransferListener.
     */
    public ResourceLookup transferListener = new be3();
    public int flags;
    public int mode;
    public RegularImmutableList ioFactory;

    /**
     * Holds no state to clear; it only enters and leaves the instance lock.
     */
    @Override
    public void reset() {
        synchronized (this) {
        }
    }

    @Override
    public void setTransferListener(ResourceLookup resourceLookup) {
        synchronized (this) {
            this.transferListener = resourceLookup;
        }
    }

    @Override
    public synchronized MediaExtractor2[] createExtractors() {
        // Delegates with Uri.EMPTY and an empty header map, so no Content-Type hint applies.
        return createExtractorsFor(Uri.EMPTY, new HashMap<>());
    }

    @Override
    public MediaExtractor2[] createExtractorsFor(Uri uri, Map map) {
        MediaExtractor2[] extractors;
        synchronized (this) {
            ArrayList<MediaExtractor2> arrayList = new ArrayList<>(21);
            // Header names map to lists of values, and only the first Content-Type value is used;
            // the key lookup is case-sensitive.
            List<String> list = (List<String>) map.get("Content-Type");
            int typeFromMimeType = AddressUtils.getTypeFromMimeType(list != null && !list.isEmpty() ? list.get(0) : null);
            if (typeFromMimeType != -1) {
                addExtractor(typeFromMimeType, arrayList);
            }

            int typeFromUri = AddressUtils.getTypeFromUri(uri);
            // Skipping repeats keeps each type at most once. For example, MIME type 3 and URI type
            // 3 put Mp3Extractor first, followed by the other 20 ids in order.
            if (typeFromUri != -1 && typeFromUri != typeFromMimeType) {
                addExtractor(typeFromUri, arrayList);
            }
            for (int i3 : extractorOrder) {
                if (i3 != typeFromMimeType && i3 != typeFromUri) {
                    addExtractor(i3, arrayList);
                }
            }
            extractors = arrayList.toArray(new MediaExtractor2[0]);
        }
        return extractors;
    }

    @Override
    public void flush() {
        synchronized (this) {
        }
    }

    /**
     * Appends the extractors for one type id. Ids without a case, and type 15 when its pool
     * returns null, add nothing, while type 8 adds both a PesReader and an Mp4ChunkReader.
     */
    public void addExtractor(int i, ArrayList<MediaExtractor2> arrayList) {
        Object obj;
        ResourceLookup listener;
        switch (i) {
            case 0:
                arrayList.add(new AmrExtractor());
                return;
            case 1:
                arrayList.add(new AacExtractor());
                return;
            case 2:
                arrayList.add(new Ac3Extractor(0));
                return;
            case 3:
                arrayList.add(new Mp3Extractor());
                return;
            case 4:
                Object[] args = {0};
                MediaExtractor2 extractor = sniffedExtractorPool.createExtractor(args);
                if (extractor != null) {
                    arrayList.add(extractor);
                } else {
                    arrayList.add(new FlacFallbackExtractor());
                }
                return;
            case 5:
                arrayList.add(new Mp4Extractor());
                return;
            case 6:
                obj = SubtitleExtractor.DEFAULT_KEY;
                listener = this.transferListener;
                arrayList.add(new SubtitleExtractor(0, listener));
                return;
            case 7:
                arrayList.add(new TextExtractor(0));
                return;
            case 8:
                obj = PesReader.DEFAULT_VALUE;
                listener = this.transferListener;
                int computedFlags = PesReader.computeFlags(3);
                java.util.ListIterator keyRequestFactory = ApiConnectionState.DEFAULT_REQUEST_FACTORY;
                RegularImmutableList emptyList = RegularImmutableList.EMPTY;
                arrayList.add(new PesReader(listener, computedFlags, null, null, emptyList, null));
                listener = this.transferListener;
                arrayList.add(new Mp4ChunkReader(160, listener));
                return;
            case 9:
                arrayList.add(new WebvttExtractor());
                return;
            case 10:
                arrayList.add(new OggExtractor());
                return;
            case 11:
                // ioFactory is set lazily to the empty list on first use and reused by later
                // type-11 extractors.
                if (this.ioFactory == null) {
                    java.util.ListIterator defaultRequestFactory = ApiConnectionState.DEFAULT_REQUEST_FACTORY;
                    this.ioFactory = RegularImmutableList.EMPTY;
                }
                listener = this.transferListener;
                arrayList.add(new MpegAudioExtractor(1, 0, listener, new TimestampAdjuster(0L),
                        new ExtractorWrapper(0, this.ioFactory), 112800));
                return;
            case 12:
                arrayList.add(new H264Extractor());
                return;
            case 14:
                // flags and mode are read when each extractor is created, so changing them affects
                // only later calls.
                obj = this.flags;
                arrayList.add(new DashExtractor((int) obj));
                return;
            case 15:
                MediaExtractor2 fallback = fallbackExtractorPool.createExtractor();
                if (fallback != null) {
                    arrayList.add(fallback);
                    return;
                }
                return;
            case 16:
                listener = this.transferListener;
                arrayList.add(new AviSeekMapSet(0, listener));
                return;
            case 17:
                arrayList.add(new ImageExtractor());
                return;
            case 18:
                arrayList.add(new WebpExtractor());
                return;
            case 19:
                arrayList.add(new JpegExtractor());
                return;
            case 20:
                obj = this.mode;
                arrayList.add(new HeifAwareExtractor((int) obj));
                return;
            case 21:
                arrayList.add(new AvifExtractor());
                return;
            default:
        }
    }
}
