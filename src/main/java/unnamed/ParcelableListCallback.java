/*
 * Sends a list of media entries back to a client as one result. Each entry becomes a bundle built
 * with the owner's index, the bundles are gathered into one list, and the writer delivers it with
 * the owner's token, the sequence number and the stored result code.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

public final class ParcelableListCallback implements RemoteCallback {
  public final ConnectionRequest owner;
  public final int resultCode;
  public final List<MediaEntry> items;

  public ParcelableListCallback(ConnectionRequest owner, int resultCode, List<MediaEntry> items) {
    this.owner = owner;
    this.resultCode = resultCode;
    this.items = items;
  }

  @Override
  public void dispatch(ClientCallback writer, int seq) throws RemoteException {
    Object controller = owner.token;
    BundleListBuilder builder = BundleListBuilderResult.builder();
    for (int i = 0; i < items.size(); i++) {
      MediaEntry item = items.get(i);
      builder.add(item.toBundle(owner.getIndex(), true));
    }
    writer.sendResult(controller, seq, resultCode, new BundleList(builder.build()));
  }
}
