package unnamed;

import android.content.Context;

import com.jalsabex.app.R;

/**
 * What went wrong with a remote place, by the code of the first CodedIOException (the cloud
 * clients' codes) or DavException (the WebDAV client's, by their meaning) in the cause chain:
 * 1 sign-in needed again, 2 the file is not shared with the app
 * (Google Drive), 3 access denied, 4 not found, 5 conflict, 6 rate limited, 7 out of quota, 8 too
 * large, 9 server or network failure, 10 sign-in temporarily unavailable, 11 anything else.
 */
public final class ErrorClassification {
    public final int category;

    /**
     * The category of each DavException code: unauthorized 1, forbidden 3, not found 4, conflict,
     * precondition failed and locked 5, insufficient storage 7, timeout, network and server 9, the
     * rest (method not allowed, TLS, protocol) 11.
     */
    private static final int[] DAV_CATEGORIES = {11, 1, 3, 4, 11, 5, 5, 5, 7, 11, 9, 9, 11, 9};

    public ErrorClassification(int category) {
        this.category = category;
    }

    /** Null when no coded error is in the chain. */
    public static ErrorClassification classify(Throwable exception, ProviderType provider) {
        for (Throwable cause = exception; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
            if (cause instanceof CodedIOException) {
                return new ErrorClassification(((CodedIOException) cause).errorCode);
            }
            if (cause instanceof DavException) {
                return new ErrorClassification(DAV_CATEGORIES[((DavException) cause).statusCode]);
            }
        }
        return null;
    }

    /** The text shown for this category, naming the provider. */
    public String getMessage(Context context, ProviderType provider) {
        String name = context.getString(providerName(provider));
        switch (category) {
            case 1:
                return context.getString(R.string.network_place_auth_required, name);
            case 2:
                return context.getString(R.string.google_drive_selection_required);
            case 3:
                return context.getString(R.string.network_place_permission_denied, name);
            case 4:
                return context.getString(R.string.error_folder_gone);
            case 7:
                return context.getString(R.string.error_no_space);
            case 9:
            case 10:
                return context.getString(R.string.network_place_network_failed, name);
            default:
                return context.getString(R.string.network_place_request_failed, name);
        }
    }

    private static int providerName(ProviderType provider) {
        switch (provider) {
            case WEBDAV:
                return R.string.network_protocol_webdav;
            case DROPBOX:
                return R.string.network_protocol_dropbox;
            case ONEDRIVE:
                return R.string.network_protocol_onedrive;
            case GOOGLE_DRIVE:
                return R.string.network_protocol_google_drive;
            default:
                return R.string.network_protocol_smb;
        }
    }
}
