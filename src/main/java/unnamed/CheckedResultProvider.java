package unnamed;

import java.io.IOException;

/**
 * Loads an ASN.1 value, throwing the IOException of a failed load. load and getChecked are the same
 * operation under the names implementors use; an implementor overrides one of them.
 */
public interface CheckedResultProvider {
    default AbstractValue load() throws IOException {
        return getChecked();
    }

    default AbstractValue getChecked() throws IOException {
        return load();
    }
}
