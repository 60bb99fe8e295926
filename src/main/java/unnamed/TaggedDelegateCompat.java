/*
 * Base for writing a typed value into a view tag, with accessibility bookkeeping, plus a short
 * reader over a ByteBuffer that reuses the same fields. At or above minSdk, applyAccessibilityTag
 * hands the work to applyTagDirect. Below it, the method reads the tag at tagKey and discards any
 * value that is not of tagType. Only when isTagChanged agrees does it ensure the view has a compat
 * delegate, store the new tag and report the change with flags. readShortAt instead treats tagType
 * as a ByteBuffer, minSdk as a base offset and flags as a limit.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

import java.nio.ByteBuffer;

public abstract class TaggedDelegateCompat {
    public int minSdk;
    public int flags;
    public Object tagType;
    public int tagKey;

    public TaggedDelegateCompat() {
        // The no-argument constructor only makes sure the shared BufferTransformer instance
        // exists, leaving every field at its default.
        if (BufferTransformer.INSTANCE == null) {
            BufferTransformer.INSTANCE = new BufferTransformer();
        }
    }

    public TaggedDelegateCompat(int i, Class cls, int i2, int i3) {
        this.tagKey = i;
        this.tagType = cls;
        this.flags = i2;
        this.minSdk = i3;
    }

    public abstract void applyTagDirect(View view, Object obj);

    public void applyAccessibilityTag(View view, Object obj) {
        AccessibilityDelegateCompat d = null;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            applyTagDirect(view, obj);
            return;
        }
        Object current;
        if (Build.VERSION.SDK_INT >= this.minSdk) {
            current = getViewTag(view);
        } else {
            current = view.getTag(this.tagKey);
            if (!((Class) this.tagType).isInstance(current)) {
                current = null;
            }
        }
        if (isTagChanged(current, obj)) {
            View.AccessibilityDelegate delegate = ViewCompatRegistry.getAccessibilityDelegate(view);
            // An existing WrappedDelegate is unwrapped to its compat delegate, any other platform
            // delegate is wrapped, and a view with no delegate gets a new default one.
            if (delegate != null) {
                if (delegate instanceof WrappedDelegate) {
                    d = ((WrappedDelegate) delegate).compatDelegate;
                } else {
                    d = new AccessibilityDelegateCompat(delegate);
                }
            }
            if (d == null) {
                d = new AccessibilityDelegateCompat();
            }
            ViewCompatRegistry.setAccessibilityDelegate(view, d);
            view.setTag(this.tagKey, obj);
            ViewCompatRegistry.notifyAccessibilityStateChanged(view, this.flags);
        }
    }

    public abstract Object getViewTag(View view);

    public abstract boolean isTagChanged(Object obj, Object obj2);

    public int readShortAt(int i) {
        // Example: with minSdk 8 and flags 4, readShortAt(2) reads the short at byte 10, while
        // readShortAt(4) returns 0 without touching the buffer.
        if (i < this.flags) {
            return ((ByteBuffer) this.tagType).getShort(this.minSdk + i);
        }
        return 0;
    }
}
