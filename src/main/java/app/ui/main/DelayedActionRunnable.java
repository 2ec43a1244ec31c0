/*
 * Deferred release action for MainFragment, posted to run later; its kind decides whether the
 * fragment's hold state is checked again when it runs.
 */
package app.ui.main;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final app.ui.main.MainFragment fragment;
    public final boolean animate;

    public DelayedActionRunnable(MainFragment mainFragment, boolean z, int i) {
        this.kind = i;
        this.fragment = mainFragment;
        this.animate = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 checks isHolding at run time, so a hold that ended before the delay
                // produces no release.
                if (fragment.isHolding) {
                    fragment.handleRelease(animate);
                    break;
                }
                break;
            default:
                fragment.handleRelease(animate);
                break;
        }
    }
}
