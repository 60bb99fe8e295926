/*
 * Runnable that carries out one of three posted tasks chosen by taskType, casting owner and both
 * args to the types that task needs. Type 0 sizes a child view to fill a container's padded area.
 * Type 1 moves a cue-sheet player to its next track or finishes playback. Any other type records a
 * resolved server name and notifies listeners about a newly found server. Each task first checks
 * that its owner is still live or current, so a run that arrives late does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class RunnableTask implements Runnable {
    public final int taskType;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;

    public RunnableTask(Object obj, Object obj2, Object obj3, int i) {
        this.taskType = i;
        this.owner = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    @Override
    public final void run() {
        int max;
        int max2;
        switch (this.taskType) {
            case 0:
                View view = (View) this.arg2;
                ViewGroup viewGroup = (ViewGroup) this.arg1;
                // Runs only if the pager adapter is not destroyed and the container has a positive
                // size and a positive area inside its padding. For example, width 300 with 10
                // padding on each side gives max 280.
                if (!((PreviewPagerAdapter) this.owner).destroyed && viewGroup.getWidth() > 0 && viewGroup.getHeight() > 0 && (max = Math.max(0, (viewGroup.getWidth() - viewGroup.getPaddingLeft()) - viewGroup.getPaddingRight())) > 0 && (max2 = Math.max(0, (viewGroup.getHeight() - viewGroup.getPaddingTop()) - viewGroup.getPaddingBottom())) > 0) {
                    int paddingLeft = viewGroup.getPaddingLeft();
                    int paddingTop = viewGroup.getPaddingTop();
                    // 1073741824 is View.MeasureSpec.EXACTLY, so the child is forced to exactly
                    // the padded size and then placed at the padding offsets.
                    view.measure(View.MeasureSpec.makeMeasureSpec(max, 1073741824), View.MeasureSpec.makeMeasureSpec(max2, 1073741824));
                    view.layout(paddingLeft, paddingTop, paddingLeft + max, paddingTop + max2);
                    return;
                }
                return;
            case 1:
                if (!((CueSheetPlayer) this.owner).released) {
                    CueSheetPlayer cueSheetPlayer = (CueSheetPlayer) this.owner;
                    // Acts only if the player's session and current track are still the ones
                    // passed to this task; otherwise the run does nothing.
                    if (cueSheetPlayer.mediaSession == ((BaseMediaSession) this.arg1) && cueSheetPlayer.currentTrack == ((CueTrack) this.arg2)) {
                        CueTrack findNextTrack = cueSheetPlayer.findNextTrack((CueTrack) this.arg2);
                        // If no next track is found, the player finishes instead of playing.
                        if (findNextTrack != null) {
                            ((CueSheetPlayer) this.owner).playTrack(findNextTrack);
                            return;
                        } else {
                            ((CueSheetPlayer) this.owner).finish();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                ServerNode serverNode = (ServerNode) this.arg2;
                HostResolveTask hostResolveTask = (HostResolveTask) this.owner;
                SmbServerFinder smbServerFinder = hostResolveTask.finder;
                long j = hostResolveTask.session.id;
                Pattern pattern = SmbServerFinder.XAddrsPattern;
                // Results for a session that is no longer active are dropped before anything is
                // cached.
                if (smbServerFinder.isSessionActive(j)) {
                    smbServerFinder.cacheName(hostResolveTask.address, (String) this.arg1);
                    // Listeners hear only about servers the finder did not already have.
                    if (smbServerFinder.addIfNew(serverNode)) {
                        // With neither a current listener nor any registered listeners, only a
                        // false status report is made.
                        if (smbServerFinder.currentListener == null && smbServerFinder.listeners.isEmpty()) {
                            SmbServerFinder.reportStatus(false);
                            return;
                        }
                        // Each listener in the copied list is called in turn; an exception from
                        // one is ignored and the rest still run.
                        ArrayList copyListeners = smbServerFinder.copyListeners();
                        int size = copyListeners.size();
                        for (int i = 0; i < size; i++) {
                            try {
                                ((ResultListener2) copyListeners.get(i)).onNodeChanged(serverNode);
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
