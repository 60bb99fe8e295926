package unnamed;

import androidx.media3.datasource.DataSource;

/** media3's DataSource.Factory under the name a chunk source factory's holder (RequestHolder) uses. */
public interface Decoder extends DataSource.Factory {
}
