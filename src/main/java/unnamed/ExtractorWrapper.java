package unnamed;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import java.util.List;

/** The TS payload reader factory with the given flags and closed caption formats. */
public final class ExtractorWrapper {
    public final DefaultTsPayloadReaderFactory factory;

    public ExtractorWrapper(int flags, List closedCaptionFormats) {
        this.factory = new DefaultTsPayloadReaderFactory(flags, closedCaptionFormats);
    }
}
