/*
 * Decodes a scaled bitmap off the main thread for a FrameSequenceView, then stores it in the
 * owner's soft-reference cache under cacheKey and hands it to deliverFrame. The owner's loadTask
 * field points at the current task, and each completion path clears it only while it still points
 * here. Stale results are recycled and not delivered. Staleness means the task was cancelled, the
 * view detached, or the view's generation moved on since the task was made.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

public final class BitmapLoadTask extends BackgroundTask {
        public final FrameSequenceView owner;
        public final FileSizeEntry params;
        public final int sampleSize;
        public final int reqSize;
        public final int generation;
        public final int cacheKey;

        public BitmapLoadTask(FrameSequenceView owner, FileSizeEntry params, int sampleSize, int reqSize, int generation, int cacheKey) {

            this.owner = owner;
            this.params = params;
            this.sampleSize = sampleSize;
            this.reqSize = reqSize;
            this.generation = generation;
            this.cacheKey = cacheKey;
        }

        /*
         * Decode bitmap on background thread.
         */
        @Override
        public final Object doInBackground(Object... args) {
            args = (Void[]) args;
            // Checked before decoding, so a task cancelled or a view detached before it starts
            // does no decode work.
            if (cancelled || owner.detached) {
                return null;
            }
            final FileSizeEntry p = this.params;
            if (p == null || TextUtils.isEmpty(p.name)) {
                return null;
            }
            try {
                String path = this.params.name;
                Bitmap b = AppUtils2.decodeScaledBitmap(this.sampleSize, path, this.reqSize);
                if (b != null) {
                    // Rechecked after the decode, because state can change while it runs; the
                    // bitmap is recycled here since nothing will receive it.
                    if (cancelled || owner.detached) {
                        // Task cancelled during decode
                        FrameSequenceView.recycleBitmap(b);
                        return null;
                    }
                }
                return b;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public final void clearTask() {
            final FrameSequenceView currentTask = this.owner;
            // Clears the owner's slot only if it still refers to this task, so a newer task that
            // replaced it stays registered.
            if (currentTask.loadTask == this) {
                currentTask.loadTask = null;
            }
        }

        @Override
        public final void onCancelled(Object result) {
            FrameSequenceView.recycleBitmap((Bitmap) result);
            clearTask();
        }

        @Override
        public final void onPostExecute(Object obj) {
            Bitmap decoded = (Bitmap) obj;
            final FrameSequenceView currentTask = this.owner;
            if (currentTask.loadTask == this) {
                currentTask.loadTask = null;
            }
            // The generation check drops results made for an earlier view state. For example, a
            // task made at generation 3 finishing after the owner moved to 4 recycles its bitmap.
            if (cancelled || owner.detached || this.generation != owner.generation) {
                FrameSequenceView.recycleBitmap(decoded);
                return;
            }
            // A null result is not cached but is still delivered with its key.
            if (decoded != null) {
                owner.bitmapCache.put(this.cacheKey, new SoftReference<Bitmap>(decoded));
            }
            owner.deliverFrame(decoded, this.cacheKey);
        }
    }
