/*
 * Adds no behavior; it passes binder, interface name and transaction id to BinderClient.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderClient {
  public BinderSession(IBinder iBinder, String interfaceName, int transactionId) {
	  super(iBinder, interfaceName, transactionId);	 
  }
}
