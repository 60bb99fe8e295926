package unnamed;

import androidx.media3.common.util.ParsableByteArray;

/**
 * The state of the fragment being read: its defaults, the sample runs with their key flags, and
 * the encryption data (payload holds the per-sample vectors and subsample tables).
 */
public final class BlockState {
    public FragmentDefaults header;
    public TrackEntry cachedEntry;
    public boolean[] keyFlags = new boolean[0];
    public int[] runLengths = new int[0];
    public boolean encrypted;
    public boolean[] encryptedFlags = new boolean[0];
    public final ParsableByteArray payload = new ParsableByteArray();
    public int defaultSize;
    public long timestamp;
    public boolean dirty;
    public boolean started;
}
