package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The Google signing certificates that PackageCertVerifier accepts. They are play-services-basement's own
 * table (com.google.android.gms.common.zzm.zza, read once); the first entry is the release certificate.
 * When the table can't be read the lists are empty and no package passes.
 */
public final class KnownCertificates {
    public static final CertificateBlob[] CERTIFICATES = load();
    /** Every known certificate's bytes. */
    public static final ApiConnectionState EXTENDED_HISTORY = history(CERTIFICATES.length);
    /** The release certificate's bytes only. */
    public static final ApiConnectionState DEFAULT_HISTORY = history(Math.min(1, CERTIFICATES.length));

    private KnownCertificates() {
    }

    private static CertificateBlob[] load() {
        try {
            Field table = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
            table.setAccessible(true);
            Object[] blobs = (Object[]) table.get(null);
            CertificateBlob[] result = new CertificateBlob[blobs.length];
            for (int i = 0; i < blobs.length; i++) {
                Method wrapped = blobs[i].getClass().getMethod("zzd");
                wrapped.setAccessible(true);
                result[i] = new CertificateBlob((byte[]) ObjectWrapper.unwrap((IObjectWrapper) wrapped.invoke(blobs[i])));
            }
            return result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new CertificateBlob[0];
        }
    }

    private static ApiConnectionState history(int count) {
        Object[] bytes = new Object[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = CERTIFICATES[i].getBytes();
        }
        return ApiConnectionState.asImmutableList(count, bytes);
    }
}
