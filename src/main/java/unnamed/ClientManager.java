package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Base of a Play services API client: what it was made with, and the connection manager that its
 * calls go through. This build does not reach Play services; the client only holds its setup.
 */
public class ClientManager {
    /** One connection manager for every client of the process. */
    public static final ConnectionManager SHARED_CONNECTIONS = new ConnectionManager();

    public final Context context;
    public final Activity activity;
    public final RecentAccessStore api;
    public final Api.ApiOptions settings;
    public final GoogleApi.Settings defaults;
    public final ConnectionManager connectionManager;

    /** activity is null when the client is made from a plain context. */
    public ClientManager(Context context, Activity activity, RecentAccessStore api, Api.ApiOptions settings,
            GoogleApi.Settings defaults) {
        this.context = context;
        this.activity = activity;
        this.api = api;
        this.settings = settings;
        this.defaults = defaults;
        this.connectionManager = SHARED_CONNECTIONS;
    }
}
