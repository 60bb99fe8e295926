/*
 * Exposes one vector read through two provider interfaces: getChecked reads the vector and
 * converts it, and get rethrows that read's IOException as an unchecked IllegalStateException.
 */
package unnamed;

import java.io.IOException;

public final class DelegatingResultSupplier implements ResultProvider, CheckedResultProvider {
    /**
     * Read without a null check, so it must be assigned before either getter is called.
     */
    public Loader2 source;

    @Override
    public final AbstractValue get() {
        try {
            return getChecked();
        } catch (IOException e) {
            String errorMsg = e.getMessage();
            IllegalStateException ex = new IllegalStateException(errorMsg);
            // initCause keeps the IOException as the cause, so its stack trace stays visible.
            ex.initCause(e);
            throw ex;
        }
    }

    @Override
    public final AbstractValue getChecked() throws IOException {
        return Sequences.fromVector(this.source.readVector());
    }
}
