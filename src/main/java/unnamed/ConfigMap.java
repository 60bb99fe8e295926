package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An immutable map of named values; two maps are equal when their values are. */
public final class ConfigMap {
    public static final ConfigMap EMPTY = new ConfigMap(new HashMap());
    public final Map values;

    public ConfigMap(Map values) {
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ConfigMap && values.equals(((ConfigMap) o).values));
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
