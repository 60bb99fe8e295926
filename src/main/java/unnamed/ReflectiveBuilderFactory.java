/*
 * Creates a FrameProcessor by reflection: it instantiates the class that classSupplier returns,
 * configures the builder and builds it, then delegates create to the built object.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.VideoFrameProcessingException;

public final class ReflectiveBuilderFactory implements ProcessorFactory {
    public static final Supplier3 classSupplier =
            AppUtils.wrapSerializable(
                    new ClassLookupTask(1));

    @Override
    public final FrameProcessor create(Context context, ProcessorSettings settings, PackageCertVerifier verifier) throws VideoFrameProcessingException {
        try {
            Class<?> builderClass = (Class<?>) classSupplier.get();
            Object builder = builderClass.getConstructor().newInstance();
            // setEnableReplayableCache(false) must be called before build, so the built object is
            // created with that setting.
            builderClass.getMethod("setEnableReplayableCache", boolean.class).invoke(builder, false);
            Object packet = builderClass.getMethod("build").invoke(builder);
            // getClass throws NullPointerException if build returned null, and the catch below
            // wraps that exception too.
            packet.getClass();
            return ((ProcessorFactory) packet).create(context, settings, verifier);
        } catch (Exception e) {
            // Any failure is wrapped here, including a failed cast to ProcessorFactory and a
            // VideoFrameProcessingException thrown by the delegate itself.
            throw new VideoFrameProcessingException(e, -9223372036854775807L);
        }
    }
}
