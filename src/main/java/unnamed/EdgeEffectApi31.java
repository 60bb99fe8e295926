package unnamed;

import android.widget.EdgeEffect;

/**
 * The pull-distance calls that EdgeEffect has from API 31 on.
 */
public final class EdgeEffectApi31 {

    private EdgeEffectApi31() {
    }

    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        return effect.onPullDistance(deltaDistance, displacement);
    }

    public static float getDistance(EdgeEffect effect) {
        return effect.getDistance();
    }
}
