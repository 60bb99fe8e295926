package unnamed;

import java.util.Random;

/**
 * The random source below API level 34: one Random per thread.
 */
public final class LegacyRandomSource extends RandomSourceBase {
    public final ThreadLocal<Random> perThread = new ThreadLocal<Random>() {
        @Override
        protected Random initialValue() {
            return new Random();
        }
    };

    @Override
    public Random getRandom() {
        return perThread.get();
    }
}
