package unnamed;

public interface OidRegistry {
    /**
     * Interface fields initialize in textual order, so createOidA runs first and registerOids runs
     * last.
     */
    ObjectIdentifier oidA = createOidA();

    // Creates the identifier tree for its side effects and returns the shared constant
    static ObjectIdentifier createOidA() {
        // None of these objects are kept; only the constructor and branch calls matter. The method
        // returns AlgorithmOids.defaultOid.
        ObjectIdentifier first = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");
        first.branch("1");
        first.branch("2");
        first.branch("3");
        first.branch("4");
        first.branch("5");
        ObjectIdentifier second = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.3");
        second.branch("1");
        second.branch("2");
        second.branch("3");
        second.branch("4");
        second.branch("5");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.1");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");
        return AlgorithmOids.defaultOid;
    }

    ObjectIdentifier oidB = AlgorithmOids.alternateOid;
    ObjectIdentifier oidC = AlgorithmOids.extensionOid;
    ObjectIdentifier oidD = AlgorithmOids.legacyOid;
    /**
     * Always true; the field exists so registerOids runs during interface initialization.
     */
    boolean registered = registerOids();

    // Creates the remaining identifiers for their side effects
    static boolean registerOids() {
        // Each identifier is created and then discarded; only the construction itself is wanted.
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.1");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.2");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.3");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.4");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.5");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.6");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.7");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.8");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.9");
        new ObjectIdentifier("2.16.840.1.114027.80.5.1.10");
        return true;
    }

    /** Hash-tree signature keys with a tree digest parameter. */
    ObjectIdentifier rootOid = AlgorithmOids.defaultOid;
    /** Lattice key-exchange keys, private and public. */
    ObjectIdentifier shortKeyOid = AlgorithmOids.alternateOid;
    ObjectIdentifier simpleKeyOid = AlgorithmOids.alternateOid;
    /** Stateful hash-tree keys in structured form (parameters hold height and digest). */
    ObjectIdentifier treeParamsOid = AlgorithmOids.extensionOid;
    ObjectIdentifier multiTreeParamsOid = AlgorithmOids.legacyOid;
    /** Code-based public keys in structured form. */
    ObjectIdentifier dimensionKeyOid = PqcOids.plainOid;
    ObjectIdentifier sizedKeyOid = PqcOids.compactOid;
}
