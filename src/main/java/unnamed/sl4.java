package unnamed;

import androidx.media3.common.Player;

import java.util.Objects;

/**
 * A session's position snapshot: the position info (a), the elapsedRealtime at which it was taken
 * (c) and the duration (d, C.TIME_UNSET when unknown). {@link #l} is the default snapshot.
 */
public final class sl4 {

    public static final sl4 l = new sl4(
            new Player.PositionInfo(null, 0, null, null, 0, 0L, 0L, -1, -1), 0L, -9223372036854775807L);

    public final Player.PositionInfo a;
    public final long c;
    public final long d;

    public sl4(Player.PositionInfo a, long c, long d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof sl4)) {
            return false;
        }
        sl4 other = (sl4) obj;
        return c == other.c && d == other.d && Objects.equals(a, other.a);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, c, d);
    }
}
