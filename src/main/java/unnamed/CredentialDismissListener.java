package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener of the storage-access prompt: unless the access screen was launched, the main
 * screen is refreshed, and the prompt's references are released.
 */
public final class CredentialDismissListener implements DialogInterface.OnDismissListener {
    public final CredentialPromptListener prompt;

    public CredentialDismissListener(CredentialPromptListener prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!prompt.launched) {
            prompt.refreshMainScreen();
        }
        prompt.release();
    }
}
