package unnamed;

import java.util.ArrayList;

/**
 * The pooling-container listeners registered on a view (kept as a view tag).
 */
public final class PoolingListenerHolder {

    public final ArrayList listeners = new ArrayList();
}
