/*
 * Contract for loading objects of one data class from a file and writing them.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSerializer {
    Class getDataClass();

    Object load(File file) throws FileNotFoundException;

    void write(Object obj) throws IOException;
}
