package unnamed;

import androidx.media3.common.Format;
import java.util.List;

/**
 * A media3 {@link Format} under the short field names its callers read: a id, b label, d
 * language, f role flags, k codecs, n container MIME type, o sample MIME type, r initialization
 * data, G channel count. The values are those of {@link #format}.
 */
public final class vr1 {
    public final Format format;
    public final String a;
    public final String b;
    public final String d;
    public final int f;
    public final String k;
    public final String n;
    public final String o;
    public final List<byte[]> r;
    public final int G;

    public vr1(Format format) {
        this.format = format;
        this.a = format.id;
        this.b = format.label;
        this.d = format.language;
        this.f = format.roleFlags;
        this.k = format.codecs;
        this.n = format.containerMimeType;
        this.o = format.sampleMimeType;
        this.r = format.initializationData;
        this.G = format.channelCount;
    }

    /** Builds the format the builder describes. */
    public vr1(Builder builder) {
        this(builder.builder.setInitializationData(builder.q).build());
    }

    /** A builder holding this format's values. */
    public Builder a() {
        return new Builder(format);
    }

    @Override
    public String toString() {
        return format.toString();
    }

    /** Builds a changed copy of a format; q is the initialization data. */
    public static final class Builder {
        public final Format.Builder builder;
        public List<byte[]> q;

        public Builder(Format format) {
            this.builder = format.buildUpon();
            this.q = format.initializationData;
        }
    }
}
