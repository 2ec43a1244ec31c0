/*
 * Lays out the child through the parent CoordinatorLayout, then creates a ViewOffsetHelper bound
 * to that child on the first pass, copies the child's fresh top and left into it and calls its b()
 * method. A nonzero pendingOffset is handed to the helper once and reset to zero, so it only
 * affects the next layout pass.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import coordinator.ViewBehavior;

/**
 * Behavior that lays out its child and then applies a pending vertical offset to it.
 */
public abstract class ViewOffsetBehavior extends ViewBehavior {

    public ViewOffsetHelper viewOffsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        layoutChild(coordinatorLayout, child, layoutDirection);

        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new ViewOffsetHelper();
            this.viewOffsetHelper.d = child;
        }
        // Read after layoutChild so the values come from the layout just done, not the previous
        // one.
        viewOffsetHelper.a = ((View) viewOffsetHelper.d).getTop();
        viewOffsetHelper.b = ((View) viewOffsetHelper.d).getLeft();
        viewOffsetHelper.b();

        if (this.pendingOffset == 0) {
            return true;
        }
        // Skips the extra b() call when the helper already holds the pending value.
        if (this.viewOffsetHelper.c != this.pendingOffset) {
            this.viewOffsetHelper.c = this.pendingOffset;
            this.viewOffsetHelper.b();
        }
        this.pendingOffset = 0;
        return true;
    }

    public void layoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        coordinatorLayout.onLayoutChild(child, layoutDirection);
    }

    public ViewOffsetBehavior(int ignored) {}
}
