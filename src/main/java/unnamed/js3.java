package unnamed;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

/**
 * The full state of a session's player as a controller sees it. The constructor takes l before j
 * and k, q before p, and z and A before x and y.
 */
public final class js3 {
    /** The player error, or null. */
    public final PlaybackException a;
    /** Reason of the last media item transition. */
    public final int b;
    /** Position snapshot. */
    public final sl4 c;
    /** Old and new position of the last discontinuity. */
    public final Player.PositionInfo d;
    public final Player.PositionInfo e;
    /** Reason of the last discontinuity. */
    public final int f;
    public final PlaybackParameters g;
    public final int h;
    public final boolean i;
    public final Timeline j;
    public final int k;
    public final VideoSize l;
    /** Playlist metadata. */
    public final MediaMetadata m;
    /** Volume, and the volume to restore on unmute. */
    public final float n;
    public final float o;
    public final int p;
    public final AudioAttributes q;
    public final CueGroup r;
    public final DeviceInfo s;
    /** Device volume and muted flag. */
    public final int t;
    public final boolean u;
    /** Play-when-ready and its change reason. */
    public final boolean v;
    public final int w;
    /** Whether the player is playing and whether it is loading. */
    public final boolean x;
    public final boolean y;
    /** Playback suppression reason and playback state. */
    public final int z;
    public final int A;
    /** Metadata of the current item. */
    public final MediaMetadata B;
    /** Seek back and forward increments and the maximum seek-to-previous position, in ms. */
    public final long C;
    public final long D;
    public final long E;
    public final Tracks F;
    public final TrackSelectionParameters G;

    public js3(PlaybackException a, int b, sl4 c, Player.PositionInfo d, Player.PositionInfo e, int f,
            PlaybackParameters g, int h, boolean i, VideoSize l, Timeline j, int k, MediaMetadata m, float n,
            float o, AudioAttributes q, int p, CueGroup r, DeviceInfo s, int t, boolean u, boolean v, int w,
            int z, int A, boolean x, boolean y, MediaMetadata B, long C, long D, long E, Tracks F,
            TrackSelectionParameters G) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
        this.E = E;
        this.F = F;
        this.G = G;
    }

    /** This state with other current tracks. */
    public js3 b(Tracks tracks) {
        return new js3(a, b, c, d, e, f, g, h, i, l, j, k, m, n, o, q, p, r, s, t, u, v, w, z, A, x, y, B, C, D, E,
                tracks, G);
    }
}
