package unnamed;

import android.util.SparseArray;

import java.util.List;

/**
 * State shared by the parts of one session. The markdown form holds the parser, the renderer
 * settings (properties) and the plugins (entries); the one-time-password form holds its owner and
 * the digits typed so far, one buffer per input.
 */
public final class OtpSession {
    public final Object parser;
    public final Object properties;
    public final Object entries;
    public final Object owner;
    public final Object buffers;

    public OtpSession(Object parser, Object properties, List entries) {
        this.parser = parser;
        this.properties = properties;
        this.entries = entries;
        this.owner = null;
        this.buffers = null;
    }

    public OtpSession(Object owner) {
        this.parser = null;
        this.properties = null;
        this.entries = null;
        this.owner = owner;
        this.buffers = new SparseArray();
    }
}
