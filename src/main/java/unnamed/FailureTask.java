package unnamed;

import com.jalsabex.filemanager.activities.DropboxOAuthActivity;

/**
 * A main-thread step chosen by kind. Kind 3 reports a failed Dropbox sign-in: the recovery action
 * of argument (the recovery id) runs, and the activity shows the error and finishes.
 */
public final class FailureTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public FailureTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((DropboxOAuthActivity) target).reportFailure((String) argument);
    }
}
