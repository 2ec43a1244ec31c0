/*
 * Self-rescheduling tick for MainViewModel's locked metronome. Each run first checks that
 * beatScheduled and locked are both set. If so, it stamps lastBeatTime, publishes a
 * BpmChangedState with currentBpm and posts itself again after delay milliseconds. Clearing either
 * flag, or removing this runnable from the handler, ends the chain. Kind 0 comes from
 * startBeatTimer and any other kind from the sync tap; both branches do the same work.
 */
package app.ui.main;

public final class BeatTicker implements Runnable {
    public final int kind;
    public final MainViewModel viewModel;
    public final long delay;

    public BeatTicker(MainViewModel viewModel, long delay, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.delay = delay;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: { // Posted by MainViewModel.startBeatTimer()
                if (this.viewModel.beatScheduled && this.viewModel.locked) {
                    this.viewModel.lastBeatTime = System.currentTimeMillis();
                    double bpm = this.viewModel.currentBpm;
                    this.viewModel.uiState.setValue(new BpmChangedState(bpm));
                    // The same instance is reposted, so the beatRunnable reference kept by the
                    // view model still matches what stopBeatTimer removes.
                    this.viewModel.handler.postDelayed(this, this.delay);
                }
                break;
            }
            default: { // Posted by the sync tap in MainButtonClickListener
                if (this.viewModel.beatScheduled && this.viewModel.locked) {
                    this.viewModel.lastBeatTime = System.currentTimeMillis();
                    double bpm = this.viewModel.currentBpm;
                    this.viewModel.uiState.setValue(new BpmChangedState(bpm));
                    this.viewModel.handler.postDelayed(this, this.delay);
                }
                break;
            }
        }
    }
}
