/*
 * SizeConfig subclass that passes its three settings unchanged to the superclass.
 */
package unnamed;

public final class FixedSizeConfig extends SizeConfig {

	public FixedSizeConfig(int cacheSize, int bitmapThreshold, boolean alwaysCache) {
		super(cacheSize, bitmapThreshold, alwaysCache);
	}
}
