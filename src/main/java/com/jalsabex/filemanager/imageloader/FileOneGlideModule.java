package com.jalsabex.filemanager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import unnamed.BitmapSourceData;
import unnamed.BitmapSourceModel;
import unnamed.ComponentRegistry;
import unnamed.ExperimentsBuilder;
import unnamed.FrameWaitExperiment;
import unnamed.ImageDecoderExperiment;
import unnamed.IndexedBitmapDecoder;
import unnamed.IndexedLoaderFactory;
import unnamed.LazyRegistryExperiment;
import unnamed.LoaderBuilder;
import unnamed.MediaAdapter;
import unnamed.ObjectUtils;
import unnamed.StreamModel;
import unnamed.h10;

/**
 * Configures loader experiments and registers this app's model loaders and bitmap decoder.
 */
public final class FileOneGlideModule extends ObjectUtils {
    @Override
    public final void applyOptions(Context context, LoaderBuilder builder) {
        ExperimentsBuilder registry = builder.experiments;
        // Enabled only from API 29. The other two experiments are on for every version.
        registry.update(new ImageDecoderExperiment(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        registry.update(new LazyRegistryExperiment(), true);
        registry.update(new FrameWaitExperiment(), true);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
        h10 bitmapPool = glide.d;
        registry.addModelLoader(StreamModel.class, InputStream.class, new MediaAdapter());
        registry.addModelLoader(BitmapSourceModel.class, BitmapSourceData.class, new IndexedLoaderFactory(5));
        // Pairs with the loader above: that loader yields BitmapSourceData, which this decoder
        // turns into a Bitmap using bitmapPool.
        registry.addDecoder("legacy_append", BitmapSourceData.class, Bitmap.class, new IndexedBitmapDecoder(1, bitmapPool));
    }
}
