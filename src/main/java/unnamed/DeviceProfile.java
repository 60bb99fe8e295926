package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a split bundle is matched against: the device's API level, its ABIs in order of
 * preference, its screen density, and its languages in order of preference (language tags).
 */
public final class DeviceProfile {
    public final int sdkInt;
    public final List supportedAbis;
    public final int densityDpi;
    public final List languages;

    public DeviceProfile(int sdkInt, List supportedAbis, int densityDpi, List languages) {
        this.sdkInt = sdkInt;
        this.supportedAbis = supportedAbis;
        this.densityDpi = densityDpi;
        this.languages = languages;
    }

    public static DeviceProfile forContext(Context context) {
        ArrayList<String> languages = new ArrayList<>();
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        for (int i = 0; i < locales.size(); i++) {
            languages.add(locales.get(i).toLanguageTag());
        }
        return new DeviceProfile(Build.VERSION.SDK_INT, Arrays.asList(Build.SUPPORTED_ABIS),
                context.getResources().getDisplayMetrics().densityDpi, languages);
    }
}
