/*
 * Deferred action whose behaviour typeId selects. With 0 it fits a dialog's height to a view,
 * using the compress-dialog width dimension. Any other value passes a point's x and y, plus the
 * stored int, to a PairConsumer.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.app.R;

public final class ActionRunnable3 implements Runnable {

    public final int typeId;
    public final Object first;
    public final Object second;
    public final int third;

    /**
     * The first argument is stored in third, not typeId. o1 and o2 must match the types the chosen
     * run branch casts to, or run throws ClassCastException.
     */
    public ActionRunnable3(int data, int type, Object o1, Object o2) {
        typeId = type;
        first = o1;
        second = o2;
        third = data;
    }


    @Override
    public final void run() {
        switch (this.typeId) {
            case 0: {
                Dialog host = (Dialog) this.first;
                View params = (View) this.second;
                int flags = this.third;
                ViewDialogUtils.fitDialogHeight(host, params, flags, R.dimen.dialog_compress_window_width);
            }
            break;
            default: {
                PointPair heapDump = (PointPair) this.first;
                PairConsumer sink = (PairConsumer) this.second;
                int label = this.third;
                sink.accept(heapDump.x, heapDump.y, label);
            }
        }


    }

}
