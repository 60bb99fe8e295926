/*
 * Abstract InputStream whose subclasses must also implement loadSource, which takes a
 * ReferenceRecord and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class SourceInputStream extends InputStream {

    public abstract void loadSource(ReferenceRecord addSaveRecordFunction) throws IOException;
}
