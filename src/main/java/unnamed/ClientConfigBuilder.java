package unnamed;

import java.util.concurrent.TimeUnit;

/** Builds a ClientConfig (in config) and its NTLM settings (an NtlmConfigBuilder in ntlmBuilder). */
public final class ClientConfigBuilder {
    public final int kind;
    public Object config;
    public Object ntlmBuilder;

    public ClientConfigBuilder(int kind) {
        this.kind = kind;
    }

    /** Sets the unit in which the config's read, write and transact timeouts are given. */
    public final void applyTimeUnit(TimeUnit unit) {
        ((ClientConfig) config).timeUnit = unit;
    }

    /** Replaces the offered dialects, keeping the given order. */
    public final void withDialects(Dialect... dialects) {
        ClientConfig c = (ClientConfig) config;
        c.dialects.clear();
        for (Dialect d : dialects) {
            c.dialects.add(d);
        }
    }
}
