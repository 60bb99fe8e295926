package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Plans the connection attempts of one call to address: nextEntry makes the next plan,
 * deferredEntries holds plans to try before new ones.
 */
public abstract class Client {
    public final HttpAddress address;
    public final HttpCall call;
    public final ArrayDeque<CloudEntry> deferredEntries = new ArrayDeque<>();

    public Client(HttpAddress address, HttpCall call) {
        this.address = address;
        this.call = call;
    }

    /** Whether another plan can be made; failed is the connection that just failed, or null. */
    public abstract boolean hasNextEntry(ItemMetadata failed);

    public abstract CloudEntry nextEntry() throws IOException;
}
