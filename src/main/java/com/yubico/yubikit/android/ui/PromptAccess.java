package com.yubico.yubikit.android.ui;

import android.widget.TextView;

/**
 * Reads what YubiKeyPromptActivity keeps to itself, for the app's copy of its "plug in / tap"
 * prompt update (TaskRunnable kind 11). It lives in the library's package because both members are
 * protected there.
 */
public final class PromptAccess {
    private PromptAccess() {
    }

    /** Whether the device can take the key over NFC, so the prompt may say "tap". */
    public static boolean hasNfc(YubiKeyPromptActivity activity) {
        return activity.isNfcEnabled();
    }

    public static TextView helpText(YubiKeyPromptActivity activity) {
        return activity.helpTextView;
    }
}
