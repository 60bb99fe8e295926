/*
 * A contract for a channel that says whether it accepts preprocessed data, exchanges that data for
 * decoder output, and is told of failures.
 */
package unnamed;

import java.io.IOException;

public interface ExchangeChannel {
    DecoderOutput exchange(BaseHolder preprocessedData, byte[] frameHeader, DecoderOptions options) throws IOException;
    
    boolean accepts(BaseHolder preprocessedData);
    
    void onFailure(TrackMetadataSource options);
}
