/*
 * The same fields hold two unrelated setups. The no-argument constructor fills them with two 4x4
 * float matrices and a TimedValueQueue, while the FileBrowser constructor stores the browser and a
 * DelayedClearTask tied to this tracker. When enabled and while the browser has an activity,
 * reportNetworkStatus resets the browser's connections, registers NetworkMonitor with the Context
 * held in tracker and pushes it the active network's capabilities. It calls SafeRegistry.report
 * only when Wi-Fi is off and the network is cellular. setAxisAlignedRotation uses no instance
 * state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.opengl.Matrix;

public final class NetworkStatusTracker {

  public final Object projectionMatrix;
    public final Object viewMatrix;
  public Object tracker;
  public boolean enabled;

  public NetworkStatusTracker() {
    super();
    this.projectionMatrix = new float[16];
    this.viewMatrix = new float[16];
    tracker = new androidx.media3.common.util.TimedValueQueue();
  }

    /**
     * Keeps only the rotation about the y axis: it normalizes entries 8 and 10 of viewMatrix and
     * writes them into an otherwise identity matrix. For viewMatrix[8]=3 and [10]=4 the divisor is
     * 5, giving matrix[0]=0.8, matrix[2]=0.6, matrix[8]=-0.6 and matrix[10]=0.8.
     */
    public static void setAxisAlignedRotation(float[] matrix, float[] viewMatrix) {
        Matrix.setIdentityM(matrix, 0);
        float matrixValue = (float) Math.sqrt(viewMatrix[8] * viewMatrix[8] + viewMatrix[10] * viewMatrix[10]);
        matrix[0] = viewMatrix[10] / matrixValue;
        matrix[2] = viewMatrix[8] / matrixValue;
        matrix[8] = -viewMatrix[8] / matrixValue;
        matrix[10] = viewMatrix[10] / matrixValue;
    }

  public void reportNetworkStatus() {
    NetworkCapabilities activeCapabilities = null;
    // Only works with the FileBrowser constructor. The matrix constructor's float array
    // fails this cast.
    FileBrowser fileListFragment2 = (FileBrowser)this.projectionMatrix;
    if(this.enabled && fileListFragment2.getActivity() != null) {
      // A failure while resetting connections is swallowed, so the network check below still runs.
      try {
        fileListFragment2.resetConnections();
      }
      catch(RuntimeException unused_ex) {
      }
      Context context = (Context)this.tracker;
      if(context != null) {
        boolean wifiConnected = NetworkMonitor.isWifiConnected(context);
        NetworkMonitor.register(context);
        ConnectivityManager connectivityManager = null;
        try {
          // Falls back to the given context when it has no application context.
          Context appContext = context.getApplicationContext();
          if(appContext == null) {
            appContext = context;
          }
          Object systemService = ((Object)appContext.getSystemService("connectivity"));
          if(systemService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager)systemService;
          }
        }
        catch(RuntimeException unused_ex) {
        }
        if(connectivityManager != null) {
          try {
            // Each system lookup has its own try block, so a RuntimeException leaves later steps
            // running with null values.
            Object activeNetwork = ((Object)connectivityManager.getActiveNetwork());
            if(activeNetwork != null) {
              NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(((Network)activeNetwork));
              NetworkMonitor.updateCapabilities(connectivityManager, ((Network)activeNetwork), networkCapabilities);
            }
          }
          catch(RuntimeException unused_ex) {
          }
        }
        // The active network is queried a second time, here to decide whether to report rather
        // than to update NetworkMonitor.
        if(connectivityManager != null) {
          try {
            Network network = connectivityManager.getActiveNetwork();
            if(network != null) {
              activeCapabilities = connectivityManager.getNetworkCapabilities(network);
            }
          }
          catch(RuntimeException unused_ex) {
          }
        }
        // Transport 0 is the cellular transport. No active network or no capabilities gives 0,
        // which returns early.
        int cellular = activeCapabilities == null || !activeCapabilities.hasTransport(0) ? 0 : 1;
        if(wifiConnected || cellular == 0) {
          return;
        }
        try {
          SafeRegistry.getInstance(context).report();
          return;
        }
        catch(RuntimeException unused_ex) {
        }
      }
    }
  }

    public NetworkStatusTracker(FileBrowser tracker) {
        super();
        // The DelayedClearTask receives this instance, so it keeps a reference back to the
        // tracker.
        this.viewMatrix = new DelayedClearTask(15, this);
        this.projectionMatrix = tracker;
    }
}
