/*
 * Drives a repeating beat for a BeatPulser. Each run calls the owner's onBeat. Then, while the
 * owner still has a handler, it posts the owner's current beatTask again after interval
 * milliseconds. That task may be a different instance than this one.
 */
package app.ui.main;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class AutoLockTask implements Runnable {

    public final BeatPulser owner;
    public final long interval;

    public AutoLockTask(BeatPulser owner, long interval) {
        this.owner = owner;
        this.interval = interval;
    }

    @Override
    public final void run() {
        BeatPulser owner = this.owner;
        owner.onBeat();
        Handler handler = owner.handler;
        if (handler != null) {
            AutoLockTask beatTask = owner.beatTask;
            // Throws if the owner's beatTask was cleared while its handler was still set.
            Intrinsics.checkNotNull(beatTask);
            handler.postDelayed(beatTask, this.interval);
        }
    }
}
