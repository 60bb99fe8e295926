/*
 * Wraps another MP4 extractor and, before that extractor reads anything, makes one pass over the
 * file's top-level boxes to build a segment index for fragmented files. Each read call handles one
 * box: moov fills the track table and picks a primary track, each moof adds one segment (byte
 * position, start time, duration), and mdat or large boxes are passed with a seek. Anything
 * unexpected ends the pass without an index; reaching the file end builds one. finishIndex reports
 * segment start times, clears the scan state and rewinds to zero, after which read and seek go to
 * the delegate.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SniffFailure;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class Mp4SegmentExtractor implements Extractor {
    /**
     * Box types are packed big-endian into an int, the same form readUnsignedInt gives for a
     * header's type field; "moov" becomes 0x6D6F6F76.
     */
    public static final int TYPE_MOOV = fourCcToInt("moov");
    public static final int TYPE_MOOF = fourCcToInt("moof");
    public static final int TYPE_MDAT = fourCcToInt("mdat");
    public static final int TYPE_SIDX = fourCcToInt("sidx");
    public final Extractor delegate;
    /**
     * Scan state shared by the moov and moof parsers (tracks, default durations, next decode
     * times, collected segments), reset when the pass ends or the extractor is released.
     */
    public final FragmentIndexState indexState;
    /**
     * Files longer than this, or of unknown length, are handed to the delegate with no pass at
     * all.
     */
    public final long sizeLimit;
    /**
     * Caps how many seeks past mdat or large boxes the pass may ask for before it gives up.
     */
    public final int maxFragments;
    public final ProxyReadNotifier indexListener;
    /**
     * Seeks requested so far in this pass, checked against maxFragments.
     */
    public int sentCount;
    /**
     * Set once by finishIndex; from then on read and seek belong to the delegate.
     */
    public boolean indexParsed;
    public boolean released;
    /**
     * Index built when the pass reached the file end, or null when it stopped early or after
     * release.
     */
    public SegmentIndex seekMap;

    public Mp4SegmentExtractor(Extractor delegate, int maxBytes, long sizeLimit, int maxFragments, ProxyReadNotifier indexListener) {
        this.delegate = delegate;
        this.indexState = new FragmentIndexState(maxBytes);
        this.sizeLimit = sizeLimit;
        this.maxFragments = maxFragments;
        this.indexListener = indexListener;
    }

    /**
     * Expects at least four characters, each below 256, so the four bytes pack without overlap.
     */
    public static int fourCcToInt(String fourCc) {
        return (fourCc.charAt(0) << 24)
                | (fourCc.charAt(1) << 16)
                | (fourCc.charAt(2) << 8)
                | fourCc.charAt(3);
    }

    /**
     * The result is signed, so callers mask it with 0xFFFFFFFFL wherever a size or id may exceed
     * Integer.MAX_VALUE.
     */
    public static int readUnsignedInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24)
                | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
    }

    public static long readLong(byte[] data, int offset) {
        long high = readUnsignedInt(data, offset) & 0xFFFFFFFFL;
        long low = readUnsignedInt(data, offset + 4) & 0xFFFFFFFFL;
        // A set top bit would make the long negative, so such values fail with -1 like other read
        // failures.
        if ((high & 0x80000000L) != 0L) {
            return -1L; // too large
        }
        return (high << 32) | low;
    }

    public static long safeAdd(long a, long b) {
        // A negative input is treated as an earlier failure and stays -1, so a failed sum cannot
        // turn valid later.
        if (a < 0L || b < 0L) {
            return -1L;
        }
        if (Long.MAX_VALUE - a < b) {
            return -1L;
        }
        return a + b;
    }

    public static long scaleToMicros(long value, long scale) {
        if (value < 0L || scale <= 0L) {
            return -1L;
        }
        // Splitting into whole seconds and remainder keeps the products small; 90_090 at scale
        // 90_000 gives 1 s plus 90 * 1_000_000 / 90_000 = 1_000 us, so 1_001_000.
        long seconds = value / scale;
        long extra = value % scale;
        // This is Long.MAX_VALUE / 1_000_000 rounded down, the most seconds that can be multiplied
        // by a million without overflow.
        if (seconds > 9223372036854L) {
            return -1L;
        }
        return seconds * 1_000_000L + extra * 1_000_000L / scale;
    }

    @Override
    public void release() {
        // A second call does nothing, so the delegate is released only once.
        if (released) {
            return;
        }
        released = true;
        seekMap = null;
        indexState.reset();
        delegate.release();
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return delegate;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        if (released) {
            // -1 is the extractor's end-of-input result.
            return -1;
        }
        if (!indexParsed) {
            long length = input.getLength();
            // Without a known positive length no box can be bounded, so the pass is dropped and
            // the delegate reads the file unindexed.
            if (length == -1L || length <= 0L) {
                return finishIndex(input, seekPosition, false);
            }
            if (length > sizeLimit) {
                return finishIndex(input, seekPosition, false);
            }

            // Each call starts at a box boundary, because the previous call either consumed a
            // whole box or seeked to its end.
            long atomStart = input.getPosition();
            if (atomStart >= length) {
                return finishIndex(input, seekPosition, true);
            }

            byte[] header = new byte[16];
            // With end of input allowed, readFully returns false on a clean end before any byte,
            // which counts as a completed pass.
            int headerBytes = input.readFully(header, 0, 8, true) ? 8 : 0;
            if (headerBytes != 8) {
                return finishIndex(input, seekPosition, true);
            }
            long atomSize = readUnsignedInt(header, 0) & 0xFFFFFFFFL;
            int atomType = readUnsignedInt(header, 4);
            int headerSize = 8;
            // Size 1 means a 64-bit size follows the type, growing the header to 16 bytes, which
            // is why the buffer holds 16.
            if (atomSize == 1L) {
                // largesize present.
                input.readFully(header, 8, 8);
                atomSize = readLong(header, 8);
                headerSize = 16;
            } else if (atomSize == 0L) {
                // Size 0 means the box runs to the end of the file.
                atomSize = length - atomStart;
            }
            // Also rejects a failed 64-bit size, since -1 is below any header size.
            if (atomSize < headerSize || atomSize > length - atomStart) {
                return finishIndex(input, seekPosition, false);
            }
            long atomEnd = atomStart + atomSize;

            if (atomType == TYPE_SIDX) {
                // Files with a sidx box are handed straight to the delegate.
                return finishIndex(input, seekPosition, false);
            }

            if (atomType == TYPE_MOOV || atomType == TYPE_MOOF) {
                // moov boxes up to 16 MiB and moof boxes up to 4 MiB are read whole into memory;
                // larger ones end the pass.
                int maxBoxSize = atomType == TYPE_MOOV ? 16_777_216 : 4_194_304;
                if (atomSize > maxBoxSize || atomSize > Integer.MAX_VALUE) {
                    return finishIndex(input, seekPosition, false);
                }
                byte[] box = new byte[(int) atomSize];
                // The header already read is copied in front, so the parsers can parse the whole
                // box again from offset 0.
                System.arraycopy(header, 0, box, 0, headerSize);
                input.readFully(box, headerSize, box.length - headerSize);

                boolean parsed = atomType == TYPE_MOOV
                        ? parseMovieBox(box)
                        : parseFragmentBox(box, atomStart);
                if (!parsed) {
                    return finishIndex(input, seekPosition, false);
                }

                // A moov or moof that ends at the file end finishes the pass with an attempt to
                // build the index.
                if (atomEnd >= length) {
                    return finishIndex(input, seekPosition, true);
                }
            } else {
                // Only the header has been read so far, so this is the rest of the box.
                long remaining = atomEnd - input.getPosition();
                // mdat and boxes with more than 64 KiB left are passed by a seek to their end
                // (result 1) instead of being read; smaller boxes are skipped in place.
                if (atomType == TYPE_MDAT || remaining > 65_536L) {
                    // Every such seek counts against maxFragments, so a file with too many
                    // fragments ends the pass with no index.
                    if (sentCount >= maxFragments) {
                        return finishIndex(input, seekPosition, false);
                    }
                    sentCount++;
                    seekPosition.position = atomEnd;
                    return 1;
                }
                // On this path remaining is at most 65_536, so the int cast keeps its value.
                input.skipFully((int) remaining);
                if (atomEnd >= length) {
                    return finishIndex(input, seekPosition, true);
                }
            }

            // 0 asks the caller to call read again for the next box.
            return 0;
        }
        return delegate.read(input, seekPosition);
    }

    // Reads the track list and the default sample durations from a whole moov box.
    private boolean parseMovieBox(byte[] box) {
        int size = box.length;
        Mp4Box moov = Mp4Box.parse(box, 0, size);
        // The buffer must parse as exactly one moov box spanning all of it.
        if (moov == null || moov.end != size || moov.type != TYPE_MOOV) {
            return false;
        }
        ArrayList children = FragmentIndexState.children(box, moov);
        // mvex only appears in fragmented files; without it there are no fragments to index.
        Mp4Box mvex = FragmentIndexState.findChild(FragmentIndexState.TYPE_MVEX, children);
        if (mvex == null) {
            return false;
        }
        LinkedHashMap tracks = indexState.tracks;
        LinkedHashMap defaultDurations = indexState.defaultDurations;
        // Cleared so that a second moov replaces the track table instead of merging into it.
        tracks.clear();
        defaultDurations.clear();
        for (int i = 0; i < children.size(); i++) {
            Mp4Box child = (Mp4Box) children.get(i);
            if (child.type == FragmentIndexState.TYPE_TRAK) {
                TrackInfo track = parseTrack(box, child);
                if (track != null) {
                    // A later trak with the same id overwrites the earlier one.
                    tracks.put(track.trackId, track);
                }
            }
        }
        ArrayList mvexChildren = FragmentIndexState.children(box, mvex);
        for (int i = 0; i < mvexChildren.size(); i++) {
            Mp4Box trex = (Mp4Box) mvexChildren.get(i);
            // The trex payload is version/flags, track id, sample description index, default
            // duration, default size and default flags, so 24 bytes hold them all, with the id at
            // +4 and the duration at +12.
            if (trex.type == FragmentIndexState.TYPE_TREX && trex.payloadSize() >= 24) {
                int start = trex.payloadStart();
                int trackId = (int) (readUnsignedInt(box, start + 4) & 0xFFFFFFFFL);
                long defaultDuration = readUnsignedInt(box, start + 12) & 0xFFFFFFFFL;
                defaultDurations.put(trackId, defaultDuration);
            }
        }
        // A video track with a timescale is preferred, else any track with a timescale.
        indexState.primaryTrackId = -1;
        for (TrackInfo track : (Collection<TrackInfo>) tracks.values()) {
            if (track.isVideo && track.timescale > 0L) {
                indexState.primaryTrackId = track.trackId;
                break;
            }
        }
        if (indexState.primaryTrackId == -1) {
            for (TrackInfo track : (Collection<TrackInfo>) tracks.values()) {
                if (track.timescale > 0L) {
                    indexState.primaryTrackId = track.trackId;
                    break;
                }
            }
        }
        boolean found = indexState.primaryTrackId != -1;
        // hasMovieHeader gates both the moof parser and buildIndex; it stays false when no track
        // has a timescale.
        indexState.hasMovieHeader = found;
        return found;
    }

    private TrackInfo parseTrack(byte[] box, Mp4Box trak) {
        ArrayList trakChildren = FragmentIndexState.children(box, trak);
        Mp4Box tkhd = FragmentIndexState.findChild(FragmentIndexState.TYPE_TKHD, trakChildren);
        Mp4Box mdia = FragmentIndexState.findChild(FragmentIndexState.TYPE_MDIA, trakChildren);
        if (tkhd == null || mdia == null || tkhd.payloadSize() < 20) {
            return null;
        }
        int tkhdStart = tkhd.payloadStart();
        // Version 1 of tkhd uses 64-bit creation and modification times, moving the track id from
        // payload offset 12 to 20.
        int trackIdOffset = tkhdStart + ((box[tkhdStart] & 0xFF) == 1 ? 20 : 12);
        if (trackIdOffset + 4 > tkhd.end) {
            return null;
        }
        int trackId = (int) (readUnsignedInt(box, trackIdOffset) & 0xFFFFFFFFL);
        ArrayList mdiaChildren = FragmentIndexState.children(box, mdia);
        Mp4Box mdhd = FragmentIndexState.findChild(FragmentIndexState.TYPE_MDHD, mdiaChildren);
        Mp4Box hdlr = FragmentIndexState.findChild(FragmentIndexState.TYPE_HDLR, mdiaChildren);
        if (trackId <= 0 || mdhd == null || hdlr == null || mdhd.payloadSize() < 20
                || hdlr.payloadSize() < 12) {
            return null;
        }
        int mdhdStart = mdhd.payloadStart();
        // mdhd has the same layout up to the timescale: offset 12 in version 0, 20 in version 1.
        int timescaleOffset = mdhdStart + ((box[mdhdStart] & 0xFF) == 1 ? 20 : 12);
        if (timescaleOffset + 4 > mdhd.end) {
            return null;
        }
        long timescale = readUnsignedInt(box, timescaleOffset) & 0xFFFFFFFFL;
        // The handler type follows version/flags and a 4-byte pre_defined field, at payload offset
        // 8.
        boolean isVideo = readUnsignedInt(box, hdlr.payloadStart() + 8) == FragmentIndexState.HANDLER_VIDE;
        return new TrackInfo(trackId, timescale, isVideo);
    }

    // Adds one segment for the first usable track fragment of a moof box.
    private boolean parseFragmentBox(byte[] box, long atomStart) {
        ArrayList segments = indexState.segments;
        // A moof counts only after a usable moov, and the pass stops once maxSegments segments are
        // stored.
        if (!indexState.hasMovieHeader || segments.size() >= indexState.maxSegments) {
            return false;
        }
        int size = box.length;
        Mp4Box moof = Mp4Box.parse(box, 0, size);
        if (moof == null || moof.end != size || moof.type != TYPE_MOOF) {
            return false;
        }
        ArrayList children = FragmentIndexState.children(box, moof);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            Mp4Box traf = (Mp4Box) children.get(i);
            if (traf.type != FragmentIndexState.TYPE_TRAF) {
                continue;
            }
            SegmentEntry entry = parseTrackFragment(box, traf, atomStart);
            if (entry == null) {
                continue;
            }
            // Segment times must rise strictly; a fragment at or before the last stored start (say
            // 2 s after 2 s) stops here, and the false result ends the pass.
            if (!segments.isEmpty()
                    && entry.timeUs <= ((SegmentEntry) ListUtils.fromEnd(1, segments)).timeUs) {
                break;
            }
            segments.add(entry);
            // At most one segment per moof: the first traf that yields an entry wins.
            return true;
        }
        return false;
    }

    private SegmentEntry parseTrackFragment(byte[] box, Mp4Box traf, long atomStart) {
        LinkedHashMap nextDecodeTimes = indexState.nextDecodeTimes;
        ArrayList trafChildren = FragmentIndexState.children(box, traf);
        Mp4Box tfhd = FragmentIndexState.findChild(FragmentIndexState.TYPE_TFHD, trafChildren);
        if (tfhd == null) {
            return null;
        }
        FragmentHeader fragmentHeader = parseFragmentHeader(box, tfhd);
        if (fragmentHeader == null) {
            return null;
        }
        int trackId = fragmentHeader.trackId;
        // Only the primary track picked from moov contributes segments.
        if (trackId != indexState.primaryTrackId) {
            return null;
        }
        TrackInfo track = (TrackInfo) indexState.tracks.get(trackId);
        if (track == null) {
            return null;
        }
        long timescale = track.timescale;
        if (timescale <= 0L) {
            return null;
        }
        Mp4Box tfdt = FragmentIndexState.findChild(FragmentIndexState.TYPE_TFDT, trafChildren);
        long decodeTime;
        if (tfdt != null && tfdt.payloadSize() >= 8) {
            int start = tfdt.payloadStart();
            // Version 0 stores a 32-bit decode time after version/flags; version 1 stores a 64-bit
            // one, which needs 12 payload bytes.
            if ((box[start] & 0xFF) != 1) {
                decodeTime = readUnsignedInt(box, start + 4) & 0xFFFFFFFFL;
            } else if (tfdt.payloadSize() >= 12) {
                decodeTime = readLong(box, start + 4);
            } else {
                decodeTime = -1L;
            }
        } else {
            decodeTime = -1L;
        }
        // Without a usable tfdt the fragment continues where the previous one ended.
        if (decodeTime < 0L) {
            // The stored time comes from the previous fragment of this track, so the first
            // fragment of a track must carry a tfdt.
            Long storedTime = (Long) nextDecodeTimes.get(trackId);
            if (storedTime == null) {
                return null;
            }
            decodeTime = storedTime;
        }
        long defaultDuration = fragmentHeader.defaultSampleDuration;
        // A tfhd default of 0 falls back to the trex default from moov; with neither, every trun
        // must list its own durations.
        if (defaultDuration == 0L) {
            Long storedDuration = (Long) indexState.defaultDurations.get(trackId);
            if (storedDuration == null) {
                defaultDuration = 0L;
            } else {
                defaultDuration = storedDuration;
            }
        }
        long totalDuration = 0L;
        boolean hasRun = false;
        for (int i = 0; i < trafChildren.size(); i++) {
            Mp4Box trun = (Mp4Box) trafChildren.get(i);
            if (trun.type != FragmentIndexState.TYPE_TRUN) {
                continue;
            }
            long runDuration = parseRunDuration(box, trun, defaultDuration);
            if (runDuration < 0L) {
                return null;
            }
            totalDuration = safeAdd(totalDuration, runDuration);
            if (totalDuration < 0L) {
                return null;
            }
            hasRun = true;
        }
        // A fragment with no trun, or with a total duration of zero, gives no segment.
        if (!hasRun || totalDuration <= 0L) {
            return null;
        }
        long nextDecodeTime = safeAdd(decodeTime, totalDuration);
        if (nextDecodeTime < 0L) {
            return null;
        }
        // Stored in track units before conversion; decode time 180_000 plus duration 90_000 stores
        // 270_000 for the next fragment without tfdt.
        nextDecodeTimes.put(trackId, nextDecodeTime);
        // With timescale 90_000, decode time 180_000 gives 2_000_000 us.
        long timeUs = scaleToMicros(decodeTime, timescale);
        long durationUs = scaleToMicros(totalDuration, timescale);
        if (timeUs >= 0L && durationUs > 0L) {
            return new SegmentEntry(atomStart, timeUs, durationUs);
        }
        return null;
    }

    private FragmentHeader parseFragmentHeader(byte[] box, Mp4Box tfhd) {
        int end = tfhd.end;
        if (tfhd.payloadSize() < 8) {
            return null;
        }
        int start = tfhd.payloadStart();
        // The top byte is the version; the low bits are tfhd flags marking optional fields.
        int flags = readUnsignedInt(box, start);
        int trackId = (int) (readUnsignedInt(box, start + 4) & 0xFFFFFFFFL);
        int offset = start + 8;
        // Flag 0x1 adds an 8-byte base data offset and flag 0x2 a 4-byte sample description index,
        // both ahead of the default duration.
        if ((flags & 1) != 0) {
            offset = start + 16;
        }
        if ((flags & 2) != 0) {
            offset += 4;
        }
        int next;
        long defaultDuration;
        if ((flags & 8) != 0) {
            next = offset + 4;
            if (next > end) {
                return null;
            }
            defaultDuration = readUnsignedInt(box, offset) & 0xFFFFFFFFL;
        } else {
            next = offset;
            defaultDuration = 0L;
        }
        // Default size (0x10) and default flags (0x20) are not read, only counted, so the box is
        // checked to be long enough to hold them.
        if ((flags & 0x10) != 0) {
            next += 4;
        }
        if ((flags & 0x20) != 0) {
            next += 4;
        }
        if (next <= end && trackId > 0) {
            FragmentHeader fragmentHeader = new FragmentHeader();
            fragmentHeader.trackId = trackId;
            fragmentHeader.defaultSampleDuration = defaultDuration;
            return fragmentHeader;
        }
        return null;
    }

    // Sums the sample durations of a trun box; -1 when they cannot be read.
    private long parseRunDuration(byte[] box, Mp4Box trun, long defaultDuration) {
        int end = trun.end;
        if (trun.payloadSize() >= 8) {
            int start = trun.payloadStart();
            int flags = readUnsignedInt(box, start);
            long sampleCount = readUnsignedInt(box, start + 4) & 0xFFFFFFFFL;
            // More than a million samples is refused, which bounds the loop.
            if (sampleCount <= 1000000L) {
                int offset = start + 8;
                // Flag 0x1 adds a 4-byte data offset and flag 0x4 a 4-byte first-sample flags
                // field before the per-sample records.
                if ((flags & 1) != 0) {
                    offset = start + 12;
                }
                if ((flags & 4) != 0) {
                    offset += 4;
                }
                // 0x100 means each record holds a duration; otherwise every sample takes
                // defaultDuration, and with neither the run cannot be timed.
                boolean hasDurations = (flags & 0x100) != 0;
                if (hasDurations || defaultDuration != 0L) {
                    long total = 0L;
                    for (long sample = 0L; sample < sampleCount; sample++) {
                        if (hasDurations) {
                            int next = offset + 4;
                            if (next > end) {
                                return -1L;
                            }
                            total = safeAdd(total, readUnsignedInt(box, offset) & 0xFFFFFFFFL);
                            offset = next;
                        } else {
                            total = safeAdd(total, defaultDuration);
                        }
                        if (total < 0L) {
                            return -1L;
                        }
                        // Size (0x200), flags (0x400) and composition offset (0x800) follow the
                        // duration in each record; flags 0x300 give 8-byte records, so three
                        // samples need 24 bytes.
                        if ((flags & 0x200) != 0) {
                            offset += 4;
                        }
                        if ((flags & 0x400) != 0) {
                            offset += 4;
                        }
                        if ((flags & 0x800) != 0) {
                            offset += 4;
                        }
                        // The whole record must fit inside the box even when no duration is read
                        // from it.
                        if (offset > end) {
                            return -1L;
                        }
                    }
                    return total;
                }
            }
        }
        return -1L;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void seek(long position, long timeUs) {
        // Seeks during the pass are dropped; finishIndex rewinds the input before the delegate
        // starts.
        if (released || !indexParsed) {
            return;
        }
        delegate.seek(position, timeUs);
    }

    @Override
    public List<SniffFailure> getSniffFailureDetails() {
        return delegate.getSniffFailureDetails();
    }

    @Override
    public void init(ExtractorOutput listener) {
        // The delegate's output is wrapped in a FallbackWrapper that also holds this extractor.
        delegate.init(new FallbackWrapper(this, listener));
    }

    public int finishIndex(ExtractorInput input, PositionHolder seekPosition, boolean fullyParsed) {
        // An index is attempted only when the pass reached the file end; an early stop leaves
        // seekMap null.
        seekMap = fullyParsed ? buildIndex(input.getLength()) : null;
        if (seekMap != null && indexListener != null) {
            try {
                long[] timesUs = seekMap.timesUs;
                long[] timesMs = new long[timesUs.length];
                for (int i = 0; i < timesUs.length; i++) {
                    // Converts to milliseconds and clamps at zero; 2_500_999 us becomes 2_500 ms.
                    timesMs[i] = Math.max(0L, timesUs[i] / 1000L);
                }
                ((SegmentTimesCallback) indexListener.callback).onSegmentTimes((Uri) indexListener.uri, timesMs);
            } catch (RuntimeException ignored) {
            }
        }
        // Clears the scan buffers; the built seekMap is kept.
        indexState.reset();
        indexParsed = true;
        // At position 0 the delegate can read in place (0 continues); otherwise result 1 seeks
        // back to 0 so the delegate parses from the start.
        if (input.getPosition() == 0L) {
            return 0;
        }
        seekPosition.position = 0L;
        return 1;
    }

    // Needs at least two segments, all starting inside the file.
    private SegmentIndex buildIndex(long length) {
        ArrayList segments = indexState.segments;
        if (!indexState.hasMovieHeader || segments.size() < 2 || length <= 0L) {
            return null;
        }
        int count = segments.size();
        long[] timesUs = new long[count];
        long[] positions = new long[count];
        for (int i = 0; i < count; i++) {
            SegmentEntry entry = (SegmentEntry) segments.get(i);
            long position = entry.position;
            // A segment starting at or past the file end makes the whole index unusable.
            if (position < 0L || position >= length) {
                return null;
            }
            timesUs[i] = entry.timeUs;
            positions[i] = position;
        }
        SegmentEntry last = (SegmentEntry) segments.get(count - 1);
        // The duration is the last segment's end: a start of 8_000_000 us plus 2_000_000 us gives
        // 10_000_000, while a failed add gives -1 and fails the check.
        long durationUs = safeAdd(last.timeUs, last.durationUs);
        if (durationUs > last.timeUs) {
            return new SegmentIndex(durationUs, timesUs, positions);
        }
        return null;
    }
}
