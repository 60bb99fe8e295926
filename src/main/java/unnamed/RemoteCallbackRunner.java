/*
 * Holds an index, an op code and one callback object, which is used in two ways. writeResult
 * treats the object as an ItemResolver and stores its result for the index. dispatch treats it as
 * a ListItemValue and sends its payload to a client.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallbackRunner implements RemoteCallback, ResultCallback {

    public final Object callback;

    public final int index;
    public final int op;

    public RemoteCallbackRunner(int index, int op, Object callback) {
        this.op = op;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void writeResult(PlayerState playerState, ControllerInfo controller) {
        ItemResolver callback = (ItemResolver) this.callback;
        int index = this.index;
        playerState.setResult(callback.resolve(controller, playerState, index));
    }

    @Override
    public void dispatch(ClientCallback client, int dispatchIndex) throws RemoteException {
        int op = this.op;
        int index = this.index;
        ListItemValue item = (ListItemValue) callback;
        // op 0 reports an addition, op 1 a change, and any other value a removal. Each call passes
        // dispatchIndex before index.
        switch (op) {
            case 0:
                client.onAdded(item.payload, dispatchIndex, index);
                break;
            case 1:
                client.onChanged(item.payload, dispatchIndex, index);
                break;
            default:
                client.onRemoved(item.payload, dispatchIndex, index);
        }
    }

}
