package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's model loaders for the app's thumbnail models; kind selects the model.
 * 4: an image file (FileThumbnailModel) read as a stream through the library's file loader, or a remote
 * one through its node.
 * 5: a video file (VideoThumbnailModel) whose frame VideoThumbnailFetcher extracts (ThumbnailData).
 * The model itself is the cache key, so a file whose size or modification time changed loads anew.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class IndexedLoaderFactory implements ModelLoaderFactory, ModelLoader {
    public final int kind;
    private ModelLoader<File, InputStream> files;

    public IndexedLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        IndexedLoaderFactory loader = new IndexedLoaderFactory(kind);
        if (kind == 4) {
            loader.files = multiFactory.build(File.class, InputStream.class);
        }
        return loader;
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean handles(Object model) {
        return true;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, com.bumptech.glide.load.Options options) {
        if (kind == 4) {
            String path = ((FileThumbnailModel) model).path;
            if (FileNode.isRemotePath(path)) {
                // A remote image (SMB, WebDAV, cloud) is read through its node, as VideoThumbnailFetcher
                // reads a remote video; the library's file loader took smb://… for a local file.
                return new LoadData(new ObjectKey(model), new NodeStreamFetcher(path));
            }
            LoadData<InputStream> data = files.buildLoadData(new File(path), width, height, options);
            return data == null ? null : new LoadData(new ObjectKey(model), data.fetcher);
        }
        return new LoadData(new ObjectKey(model), new FetcherAdapter(new VideoThumbnailFetcher((VideoThumbnailModel) model)));
    }

    /** Opens a remote file's stream through its node. */
    static final class NodeStreamFetcher implements DataFetcher<InputStream> {
        final String path;
        InputStream stream;

        NodeStreamFetcher(String path) {
            this.path = path;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
            try {
                stream = FileNode.fromPath(path).openInputStream();
                callback.onDataReady(stream);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /** Hands the image loader's fetch calls to one of the app's fetchers. */
    static final class FetcherAdapter implements DataFetcher<Object> {
        final Options fetcher;

        FetcherAdapter(Options fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Object> callback) {
            fetcher.loadData(priority, new unnamed.DataCallback() {
                @Override
                public void onDataReady(Object data) {
                    callback.onDataReady(data);
                }

                @Override
                public void onLoadFailed(Exception e) {
                    callback.onLoadFailed(e);
                }
            });
        }

        @Override
        public void cleanup() {
            fetcher.cleanup();
        }

        @Override
        public void cancel() {
            fetcher.cancel();
        }

        @Override
        public Class<Object> getDataClass() {
            return fetcher.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            return fetcher.getDataSource();
        }
    }
}
