/*
 * Final LinkedHashMap subclass that declares nothing, so it keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedMap2 extends LinkedHashMap {
}
