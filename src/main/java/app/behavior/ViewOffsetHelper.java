package app.behavior;

import android.view.View;

/**
 * Keeps a view at its laid-out position plus a vertical offset, for ViewOffsetBehavior. It stands
 * for Material's ViewOffsetHelper, which is not public there.
 */
public final class ViewOffsetHelper {
    public View view;
    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;

    /**
     * Moves the view so that it sits offsetTop below layoutTop and back at layoutLeft.
     */
    public void applyOffsets() {
        view.offsetTopAndBottom(offsetTop - (view.getTop() - layoutTop));
        view.offsetLeftAndRight(layoutLeft - view.getLeft());
    }
}
