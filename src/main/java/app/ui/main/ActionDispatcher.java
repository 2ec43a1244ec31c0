package app.ui.main;

import androidx.fragment.app.H_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs an action chosen by kind. For kind 0 the target is a MainFragment, and for every other kind
 * it is an H_2.
 */
public final class ActionDispatcher {

    public U2.a_2 listener;
    public final int kind;
    public final Object target;
    public boolean active;
    public final CopyOnWriteArrayList observers;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.active = false;
        this.observers = new CopyOnWriteArrayList<>();
    }

    public final void dispatch() {
        // The field types are fixed by kind, and each cast below assumes the matching target.
        switch (this.kind) {
            case 0: {
                MainFragment fragment = (MainFragment) this.target;
                // Current LiveData value, or null if none was set yet
                Object stateObj = fragment.getViewModel().uiState.e;
                UiState state = (UiState) (stateObj == androidx.lifecycle.y_2.k ? null : stateObj);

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
                    throw new G1.m_2(0);
                }
                break;
            }

            default: {
                H_2 disp = (H_2) this.target;
                disp.y(true);
                if (disp.h.a) {
                    disp.N();
                } else {
                    disp.g.b();
                }
                break;
            }
        }
    }
}
