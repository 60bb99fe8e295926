/*
 * Reports the feature as supported only from API level 27 (O_MR1) upward.
 */
package unnamed;

public final class Sdk27Feature extends FeatureCheck {
	@Override
	public final boolean isSupported() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1;
	}

	public Sdk27Feature(String functionName, String functionSignature) {
		super(functionName, functionSignature);
	}
}
