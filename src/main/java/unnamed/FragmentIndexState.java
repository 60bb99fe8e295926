package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * What the fragmented MP4 index walk has collected so far: the tracks and default durations of
 * the moov box, the primary track, and one segment per moof box (at most maxSegments).
 */
public final class FragmentIndexState {
    public static final int TYPE_MVEX = Mp4SegmentExtractor.fourCcToInt("mvex");
    public static final int TYPE_TRAK = Mp4SegmentExtractor.fourCcToInt("trak");
    public static final int TYPE_TREX = Mp4SegmentExtractor.fourCcToInt("trex");
    public static final int TYPE_TKHD = Mp4SegmentExtractor.fourCcToInt("tkhd");
    public static final int TYPE_MDIA = Mp4SegmentExtractor.fourCcToInt("mdia");
    public static final int TYPE_MDHD = Mp4SegmentExtractor.fourCcToInt("mdhd");
    public static final int TYPE_HDLR = Mp4SegmentExtractor.fourCcToInt("hdlr");
    public static final int TYPE_TRAF = Mp4SegmentExtractor.fourCcToInt("traf");
    public static final int TYPE_TFHD = Mp4SegmentExtractor.fourCcToInt("tfhd");
    public static final int TYPE_TFDT = Mp4SegmentExtractor.fourCcToInt("tfdt");
    public static final int TYPE_TRUN = Mp4SegmentExtractor.fourCcToInt("trun");
    /** The handler type of a video track. */
    public static final int HANDLER_VIDE = Mp4SegmentExtractor.fourCcToInt("vide");

    public final int maxSegments;
    /** Track ID to TrackInfo, in file order. */
    public final LinkedHashMap tracks = new LinkedHashMap();
    /** Track ID to the trex default sample duration. */
    public final LinkedHashMap defaultDurations = new LinkedHashMap();
    /** Track ID to the decode time where its next fragment starts. */
    public final LinkedHashMap nextDecodeTimes = new LinkedHashMap();
    public final ArrayList segments = new ArrayList();
    public int primaryTrackId = -1;
    public boolean hasMovieHeader;

    public FragmentIndexState(int maxSegments) {
        this.maxSegments = maxSegments;
    }

    public void reset() {
        tracks.clear();
        defaultDurations.clear();
        nextDecodeTimes.clear();
        segments.clear();
        primaryTrackId = -1;
        hasMovieHeader = false;
    }

    /** The boxes directly inside parent's payload, up to the first one that does not fit. */
    public static ArrayList children(byte[] data, Mp4Box parent) {
        ArrayList children = new ArrayList();
        int offset = parent.payloadStart();
        while (offset < parent.end) {
            Mp4Box child = Mp4Box.parse(data, offset, parent.end);
            if (child == null) {
                break;
            }
            children.add(child);
            offset = child.end;
        }
        return children;
    }

    /** The first box of the given type, or null. */
    public static Mp4Box findChild(int type, ArrayList boxes) {
        for (int i = 0; i < boxes.size(); i++) {
            Mp4Box box = (Mp4Box) boxes.get(i);
            if (box.type == type) {
                return box;
            }
        }
        return null;
    }
}
