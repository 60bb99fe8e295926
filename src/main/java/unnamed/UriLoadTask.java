/*
 * Reads a data spec through a byte-counting source and parses it into result with a UriLoader.
 * load resets the count, opens a stream, passes the source URI and the stream to the parser, and
 * always closes the stream. cancelLoad does nothing.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.source.LoadEventInfo;

import java.io.IOException;

public final class UriLoadTask implements Loadable {
    public final DataSpec dataSpec;
    /**
     * Volatile, so a thread other than the loader sees the parsed value once load has returned.
     */
    public volatile Object result;
    public final long taskId;
    public final int type;
    public final UriLoader parser;
    public final CountingDataSource dataSource;

    public UriLoadTask(final StreamSource streamSource, final DataSpec dataSpec, final int type, final UriLoader parser) {
        this.dataSource = new CountingDataSource(streamSource);
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
        // Each task gets a fresh id from LoadEventInfo.
        this.taskId = LoadEventInfo.getNewId();
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public void load() throws IOException {
        // Reset so that the count covers only this load.
        this.dataSource.bytesRead = 0L;
        final DataSourceInputStream dataSourceInputStream = new DataSourceInputStream(this.dataSource, this.dataSpec);
        try {
            dataSourceInputStream.open();
            // The URI is read from the upstream source only after the stream has been opened.
            final Uri uri = this.dataSource.upstream.getUri();
            uri.getClass();
            this.result  = this.parser.load(uri, dataSourceInputStream);
        }
        finally {
            MathUtil.closeQuietly(dataSourceInputStream);
        }
    }
}
