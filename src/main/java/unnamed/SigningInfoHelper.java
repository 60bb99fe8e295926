/*
 * Static pass-throughs to the API 28 SigningInfo: whether a package has several signers, its
 * current APK signers, and its signing-certificate history.
 */
package unnamed;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

/**
 * The API 28 signing information of a package.
 */
public final class SigningInfoHelper {

    private SigningInfoHelper() {
    }

    public static boolean hasMultipleSigners(SigningInfo info) {
        return info.hasMultipleSigners();
    }

    public static Signature[] getApkContentsSigners(SigningInfo info) {
        return info.getApkContentsSigners();
    }

    public static Signature[] getSigningCertificateHistory(SigningInfo info) {
        return info.getSigningCertificateHistory();
    }
}
