package unnamed;

import androidx.core.app.PictureInPictureModeChangedInfo;

/**
 * Hands a picture-in-picture mode change to the fragments of the held manager (once its parent is added).
 */
public final class FragmentResultConsumer implements Consumer2 {
    public final androidx.fragment.app.FragmentManager fragment;

    public FragmentResultConsumer(androidx.fragment.app.FragmentManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object info) {
        // Any argument that is not a PictureInPictureModeChangedInfo throws ClassCastException here.
        PictureInPictureModeChangedInfo holder = (PictureInPictureModeChangedInfo) info;
        androidx.fragment.app.FragmentManager target = fragment;
        if (androidx.fragment.app.a.isParentAdded(target)) {
            boolean value = holder.isInPictureInPictureMode();
            androidx.fragment.app.a.dispatchPictureInPictureModeChanged(target, value, false);
        }
    }
}
