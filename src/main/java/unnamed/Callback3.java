package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A Runnable shared by several owners; kind selects what it does with target:
 * 4 releases the thread waiting on a conflict prompt (target is its CountDownLatch), 8 ends the
 * TV screen's selection mode in its status bar, 10 slides the remaining player progress strip
 * out of view.
 */
public final class Callback3 implements Runnable {
    public final int kind;
    public final Object target;

    public Callback3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((CountDownLatch) target).countDown();
                return;
            case 8:
                ((TelevisionMainFragment) target).searchStateFragment.finish();
                return;
            case 10:
                ((PlayerControlsAnimator) target).hideMinimalAnimation.start();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
