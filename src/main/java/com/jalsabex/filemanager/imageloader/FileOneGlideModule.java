package com.jalsabex.filemanager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import unnamed.FileThumbnailModel;
import unnamed.IndexedBitmapDecoder;
import unnamed.IndexedLoaderFactory;
import unnamed.ThumbnailData;
import unnamed.VideoThumbnailModel;

/**
 * Configures loader experiments and registers this app's model loaders and bitmap decoder.
 */
public final class FileOneGlideModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Enabled only from API 29. Glide 4.16 has no public switch for the lazy registry and
        // frame-wait experiments.
        builder.setImageDecoderEnabledForBitmaps(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        registry.append(FileThumbnailModel.class, InputStream.class, new IndexedLoaderFactory(4));
        registry.append(VideoThumbnailModel.class, ThumbnailData.class, new IndexedLoaderFactory(5));
        // Pairs with the loader above: that loader yields ThumbnailData, which this decoder
        // turns into a Bitmap using bitmapPool.
        registry.append("legacy_append", ThumbnailData.class, Bitmap.class, new IndexedBitmapDecoder(1, bitmapPool));
    }
}
