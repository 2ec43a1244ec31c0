package app.behavior;

import android.view.View;

/**
 * Keeps a view at its laid-out position plus a vertical offset, for ViewOffsetBehavior. It stands
 * for Material's ViewOffsetHelper, which is not public there, under the member names the behavior
 * uses: a is the laid-out top, b the laid-out left, c the top offset, d the view, and b() applies
 * the offsets.
 */
public final class ViewOffsetHelper {
    public int a;
    public int b;
    public int c;
    public Object d;

    /**
     * Moves the view so that it sits c below a and back at b.
     */
    public void b() {
        View view = (View) d;
        view.offsetTopAndBottom(c - (view.getTop() - a));
        view.offsetLeftAndRight(b - view.getLeft());
    }
}
