/*
 * Runnable that carries one of two deferred actions, chosen by the constructor used and recorded
 * in kind. Kind 0 runs a BackgroundMediaDBService action for an Intent and a string. Kind 1 tells
 * a TvConsoleFragment about a focused view, but only if that view still has focus when the task
 * runs.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.view.View;

import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

public final class DeferredTask2 implements Runnable {
    public final int kind;
    public final ComponentCallbacks owner;
    public final String text;
    public final Object argument;

    public DeferredTask2(BackgroundMediaDBService backgroundMediaDBService, String str, Intent intent) {
        this.kind = 0;
        this.owner = backgroundMediaDBService;
        this.text = str;
        this.argument = intent;
    }

    public DeferredTask2(TvConsoleFragment tvConsoleFragment, View view, String str) {
        this.kind = 1;
        this.owner = tvConsoleFragment;
        this.argument = view;
        this.text = str;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String str = this.text;
        ComponentCallbacks owner = this.owner;
        Object argument = this.argument;
        switch (kind) {
            // Any Exception from handleAction is swallowed. onTaskFinished runs after success,
            // after a swallowed Exception, and before any other Throwable is rethrown, so it runs
            // exactly once on each path.
            case 0: {
                BackgroundMediaDBService backgroundMediaDBService = (BackgroundMediaDBService) owner;
                try {
                    Intent intent = (Intent) argument;
                    int level = BackgroundMediaDBService.logLevel;
                    backgroundMediaDBService.handleAction(intent, str);
                } catch (Exception e) {
                    int level = BackgroundMediaDBService.logLevel;
                } catch (Throwable th) {
                    int level = BackgroundMediaDBService.logLevel;
                    backgroundMediaDBService.onTaskFinished();
                    throw th;
                }
                backgroundMediaDBService.onTaskFinished();
                return;
            }
            default:
                // Focus is checked when the task runs, not when it is posted. If the view has lost
                // focus in between, nothing is reported.
                if (((View) argument).hasFocus()) {
                    ((TvConsoleFragment) owner).onViewFocused(str);
                }
                return;
        }
    }
}
