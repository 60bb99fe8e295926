/*
 * Pairs a signing-key parameter set's name and object identifier with the signing-key identifier
 * table.
 */
package unnamed;

/** Parameter set of a SeedFormatSigningKey. */
public final class SeedFormatSigningKeyParameters extends ParameterSet {
    public SeedFormatSigningKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.seedFormatSigningKeyOids, oid);
    }
}
