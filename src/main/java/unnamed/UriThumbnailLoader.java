/*
 * Model loader with two modes set by the constructor. Kind 0 accepts every model and loads byte
 * arrays through a BytesDecoder. Kind 1 serves video thumbnails for media store Uris using the
 * application context. The context field holds whichever object the mode needs and is cast back
 * per kind.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class UriThumbnailLoader implements ModelLoader {
    public final Object context;
    public final int kind;

    public UriThumbnailLoader(Context context) {
        this.kind = 1;
        this.context = context.getApplicationContext();
    }

    public UriThumbnailLoader(BytesDecoder bytesDecoder) {
        this.kind = 0;
        this.context = bytesDecoder;
    }

    @Override
    public final boolean handles(Object model) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return true;
            default:
                // Kind 1 treats the model as a Uri, and its path must contain a segment exactly
                // equal to video.
                Uri uri = (Uri) model;
                return AppUtils2.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
        }
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height, LoadOptions loadOptions) {
        int kind = this.kind;
        Object source = this.context;
        switch (kind) {
            case 0:
                byte[] bytes = (byte[]) model;
                return new LoadRequest(new ModelKey(bytes), new ByteArrayFetcher(bytes, (BytesDecoder) source));
            default:
                Uri uri = (Uri) model;
                // Only small thumbnail sizes with the default frame are served from the media store
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
                    Long l = (Long) loadOptions.get(VideoFrameOptions.FRAME_TIME);
                    // Only a frame time of exactly -1 is served; a missing option or any other
                    // time gives null.
                    if (l != null && l.longValue() == -1) {
                        Context context = (Context) source;
                        return new LoadRequest(new ModelKey(uri), ThumbnailFetcher.create(context, uri, new MessageWrapper(0, context.getContentResolver())));
                    }
                }
                return null;
        }
    }
}
