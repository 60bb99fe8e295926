package unnamed;

import java.util.ArrayList;

/**
 * Files of one folder offered by bare name: listNames lists them, readFileBytes reads one of the
 * listed files (null when it cannot), clear forgets the listing.
 */
public interface NamedFileSource {
    byte[] readFileBytes(String name);

    boolean isAvailable(String name);

    ArrayList listNames();

    void clear();
}
