package unnamed;

/**
 * Looks up a class by reflection, picked by kind: 1 is the builder of media3's default video frame processor
 * factory (see {@link ReflectiveBuilderFactory}).
 */
public final class ClassLookupTask implements Supplier3 {
    public final int kind;

    public ClassLookupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                try {
                    return Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            default:
                throw new IllegalStateException("Unknown class lookup kind " + kind);
        }
    }
}
