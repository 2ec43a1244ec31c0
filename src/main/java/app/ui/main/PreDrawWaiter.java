/*
 * Holds back drawing of a view tree until at least one second has passed since startTime and the
 * shared state reports ready. Returning false cancels each frame until then, after which the
 * listener removes itself and lets the frame draw.
 */
package app.ui.main;

import app.internal.PreDrawState;
import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawWaiter implements ViewTreeObserver.OnPreDrawListener {
    public final long startTime;
    public final PreDrawState state;
    public final View view;

    public PreDrawWaiter(long startTime, PreDrawState state, View view) {
        this.startTime = startTime;
        this.state = state;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        if (System.currentTimeMillis() - startTime < 1000) return false;
        if (!state.ready) return false;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
