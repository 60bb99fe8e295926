package unnamed;

import android.content.Context;

/** The application context of a context, for package-manager lookups that must not hold an activity. */
public final class AppContextWrappers {
    public final Context context;

    public AppContextWrappers(Context context) {
        this.context = context;
    }

    public static AppContextWrappers of(Context context) {
        Context app = context.getApplicationContext();
        return new AppContextWrappers(app != null ? app : context);
    }
}
