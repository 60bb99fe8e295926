/*
 * Declares one method that takes an AssetManager and a string and returns Options.
 */
package unnamed;

import android.content.res.AssetManager;

public interface TypefaceLoader {
    Options loadTypeface(AssetManager assetManager, String str);
}
