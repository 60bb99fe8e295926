package com.jalsabex.app;

import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host device's window surface for a SurfaceView (AviFallbackJobsTest names it): once the view is attached, the
 * device hands its holder a valid surface of the view's size and tells the holder's callbacks surfaceCreated. Robolectric's SurfaceView
 * has no surface and never tells them.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    // An image reader's surface is valid in both of Robolectric's graphics modes (one over a SurfaceTexture is not in
    // NATIVE, which the start driver draws with).
    private final ImageReader reader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 2);
    private final Surface surface = reader.getSurface();
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
