/*
 * Feature check that reports support only on Android 9, API level 28, and later.
 */
package unnamed;

import android.os.Build;

public final class PieFeatureCheck extends FeatureCheck {

  public PieFeatureCheck(String featureName, String atPath) {
    super(featureName, atPath);
  }
  
  @Override
  public final boolean isSupported(){
    return Build.VERSION.SDK_INT >= 28;
  }
}
