package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap resource handed out as a BitmapDrawable: each get() wraps the bitmap in a new drawable;
 * size and recycling are the bitmap's.
 */
public final class LazyDrawableResource implements ResourceCallback {
    public final Resources resources;
    public final ResourceCallback bitmapResource;

    public LazyDrawableResource(Resources resources, ResourceCallback bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}
