package unnamed;

import java.util.Map;

/**
 * A named parameter set of a post-quantum key kind. It registers its algorithm identifier in the
 * map of its kind (AlgorithmOids) when it is created.
 */
public abstract class ParameterSet {
    public final String name;

    protected ParameterSet(String name, Map<Object, ObjectIdentifier> oids, ObjectIdentifier oid) {
        this.name = name;
        oids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
