package unnamed;

import android.os.RemoteException;

import java.util.List;

/**
 * Sends every item, converted for the owner's protocol version, as one bundle list with the stored
 * result code.
 */
public final class ParcelableListCallback implements RemoteCallback {
  public final ListItemValue owner;
  public final int resultCode;
  public final List<ListItem> items;

  public ParcelableListCallback(ListItemValue owner, int resultCode, List<ListItem> items) {
    this.owner = owner;
    this.resultCode = resultCode;
    this.items = items;
  }

  @Override
  public void send(ParcelWriter writer, int seq) throws RemoteException {
    ControllerRecord controller = owner.controller;
    BundleListBuilder builder = BundleListBuilderResult.builder();
    for (int i = 0; i < items.size(); i++) {
      ListItem item = items.get(i);
      // The protocol version is read again for each item.
      builder.add(item.toParcelable(owner.getProtocolVersion(), true));
    }
    writer.sendResult(controller, seq, resultCode, new BundleList(builder.build()));
  }
}
