package com.jalsabex.filemanager.imageloader;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Configures loader experiments. Glide 4.16's own registry already holds the video-frame bitmap
 * decoders (parcel, asset and byte-buffer data) that this module registered beside its loaders.
 */
public final class FileOneGlideModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Enabled only from API 29. Glide 4.16 has no public switch for the lazy registry and
        // frame-wait experiments.
        builder.setImageDecoderEnabledForBitmaps(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }
}
