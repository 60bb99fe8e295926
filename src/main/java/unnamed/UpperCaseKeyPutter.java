/*
 * Consumer that stores one fixed RegistryEntry in a TreeMap under each received string key,
 * upper-cased with the root locale.
 */
package unnamed;

import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class UpperCaseKeyPutter implements Consumer {
    public final TreeMap map;
    public final RegistryEntry value;

    public UpperCaseKeyPutter(TreeMap treeMap, RegistryEntry value) {
        this.map = treeMap;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        String key = (String) obj;
        // Locale.ROOT keeps the case mapping independent of the device locale; a null key stays
        // null, which a TreeMap with natural ordering rejects.
        String upperCaseKey = key == null ? null : key.toUpperCase(Locale.ROOT);
        this.map.put(upperCaseKey, this.value);
    }
}
