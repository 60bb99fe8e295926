/*
 * Loads an object from a Uri through its data input stream.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface UriLoader {
   Object load(Uri uri, DataSourceInputStream input) throws IOException;
}
