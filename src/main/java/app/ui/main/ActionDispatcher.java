package app.ui.main;

import androidx.activity.OnBackPressedCallback;

import kotlin.NoWhenBranchMatchedException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main screen's back callback, chosen by kind. Kind 0, the only one, has a MainFragment as
 * target. It starts disabled; UiStateObserver enables it while back has something to undo.
 */
public final class ActionDispatcher extends OnBackPressedCallback {

    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        super(false);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        dispatch();
    }

    public final void dispatch() {
        // The field types are fixed by kind, and each cast below assumes the matching target.
        switch (this.kind) {
            case 0: {
                MainFragment fragment = (MainFragment) this.target;
                // Current LiveData value, or null if none was set yet
                UiState state = (UiState) fragment.getViewModel().uiState.getValue();

                // ----------- Branch on UI state -------------
                if (state instanceof BpmChangedState) {
                    // Locked metronome: exit lock mode
                    fragment.getViewModel().unlockMetronome();
                } else if (state instanceof TapsState) {
                    // User has tapped but not locked: reset
                    fragment.getViewModel().resetTaps();
                } else if (!(state instanceof IdleState) && !(state instanceof SingleTapState) && state != null) {
                    // Any UiState subclass not handled above throws, so a new state type needs a
                    // branch here.
                    throw new NoWhenBranchMatchedException();
                }
                break;
            }
        }
    }
}
